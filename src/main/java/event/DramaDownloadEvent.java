package event;

/**
 * EventBus event: download the episode now playing on the play page.
 */
public class DramaDownloadEvent {
}
