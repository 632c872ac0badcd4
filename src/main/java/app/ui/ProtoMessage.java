package app.ui;

/**
 * Base of the protocol buffer messages.
 */
public abstract class ProtoMessage {
}
