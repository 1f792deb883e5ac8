package chat;

/**
 * Declares no members.
 */
public class ChatHelper {
}
