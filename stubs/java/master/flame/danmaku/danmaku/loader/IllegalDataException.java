package master.flame.danmaku.danmaku.loader;

/**
 * STAND-IN for DanmakuFlameMaster's IllegalDataException: danmaku data that a loader cannot read.
 */
public class IllegalDataException extends Exception {
    public IllegalDataException() {
    }

    public IllegalDataException(String message) {
        super(message);
    }

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
