/*
 * Abstract subtype of ProtoMessage that adds no fields or methods of its own.
 */
package app.ui;

public abstract class BaseComponent extends ProtoMessage {

}
