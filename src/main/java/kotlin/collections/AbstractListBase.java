package kotlin.collections;

/**
 * Adds nothing to CastRemoteClient.
 */
class AbstractListBase extends CastRemoteClient {
}
