/*
 * Holds one Processor, given at construction, in a private field.
 */
package app.ui;

public final class ProcessorHolder
{
    private Processor processor;
    
    public ProcessorHolder(final Processor processor) {
        this.processor = processor;
    }
}
