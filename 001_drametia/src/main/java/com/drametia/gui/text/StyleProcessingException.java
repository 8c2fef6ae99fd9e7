package com.drametia.gui.text;

/**
 * the exception occurs if the any problem occurs during a StyledDocument processing
 */
public class StyleProcessingException extends Exception {

    /**
     * Wraps the underlying failure, such as a BadLocationException from the document, so callers
     * handle one checked type.
     */
    public StyleProcessingException(Throwable cause) {
        super(cause);
    }

}
