package json;

/**
 * The name VideoDownloadManager uses for JsonHelper; getInstance and the parse methods are
 * JsonHelper's.
 */
public class JsonUtils extends JsonHelper {
}
