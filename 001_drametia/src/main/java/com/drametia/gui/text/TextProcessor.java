package com.drametia.gui.text;

/**
 * the class contains a methods to process the text in a text component
 */
public class TextProcessor {

    /**
     * Placeholder that stands in for the selection while the text is rewritten.
     */
    protected static final String TEMP_TEXT = "**)(**";

    /**
     * change the comment in the given row
     * @param text is input text
     * @param rowStartPosition is start text position of the row that needs processing
     * @return a snapshot of the new text values
     */
    public static Snapshot processRowComment(String text, int rowStartPosition) {
        // rowStartPosition must lie between 0 and the text length, or substring throws.
        String startOfText = text.substring(0, rowStartPosition);
        String endOfText = text.substring(rowStartPosition, text.length());

        // Toggles the comment. A row starting with "--" loses it, and any other row gains it. For
        // example, "a\nselect" at 2 becomes "a\n--select" and back again.
        if (endOfText.startsWith("--")) {
            // remove the comment
            endOfText = endOfText.substring("--".length());
            text = startOfText + endOfText;
        } else {
            // add a comment sign before the row
            endOfText = "--" + endOfText;
            text = startOfText + endOfText;
        }
        
        return new Snapshot(text, rowStartPosition);
    }

    /**
     * change the selected text. every begin of line inside the selection will be commented
     * @param text is input text
     * @param selectedText is the text that is selected by a user
     * @param selectionStart is the text position where the selection starts
     * @param rowStartPosition is start text position of a snapshot result
     * @return a snapshot of the new text values
     */
    public static Snapshot processSelectionComment(String text, String selectedText, int selectionStart, int rowStartPosition) {
        // insert a temp text in place of the selection
        text = text.substring(0, selectionStart) + TEMP_TEXT + text.substring(selectionStart + selectedText.length());
        // a selection that starts at the beginning of a line comments that line too
        text = ("\n" + text).replace("\n" + TEMP_TEXT, "\n--" + TEMP_TEXT).substring(1);
        // replace the selective parts
        text = text.replace(TEMP_TEXT, selectedText.replace("\n", "\n--"));
        
        // Only the selection changes, not other occurrences of its text. Lines after a newline
        // inside it get "--", and so does its first line when it starts one: "a\nb" in "x\na\nb"
        // becomes "--a\n--b", and "1\nb" in "a 1\nb" becomes "1\n--b".
        return new Snapshot(text, rowStartPosition);
    }


}
