/*
 * Event carrying one float score in a public field.
 */
package app.event;

public class ScoreEvent {

    public float score;

    public ScoreEvent(float score) {
        this.score = score;
    }
}
