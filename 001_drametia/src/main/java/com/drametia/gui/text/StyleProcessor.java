package com.drametia.gui.text;

import com.drametia.gui.Utils;
import com.drametia.gui.configs.SettingsConfig;

import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;

/**
 * Restyles a whole SQL document in place: reserved words, type words, quoted text and comments,
 * optionally rewriting reserved words into a configured case.
 */
public class StyleProcessor {

    /** a style context */
    protected StyleContext styleContext;
    protected List<String> reservedWords;
    protected List<String> typeWords;
    /** a reserved word style that will be used to change text style */
    protected Style reservedWordStyle;

    protected Style commonWordStyle;
    protected Style commentWordStyle;
    protected Style specialCharStyle;
    protected Style typeStyle;
    /**
     * 0 lower case, 1 upper case, 2 capitalized; any other value only restyles reserved words and
     * leaves their text unchanged.
     */
    protected int reservedWordKeywordCase;

    /**
     * The word lists are checked ignoring case, so entries may be in any case.
     */
    public StyleProcessor(StyleContext styleContext, List<String> reservedWords, List<String> types
            , Style reservedWordStyle, Style commonWordStyle, Style commentWordStyle
            , Style specialWordStyle, Style typeStyle, int reservedWordKeywordCase) {
        this.styleContext = styleContext;
        this.reservedWords = reservedWords;
        this.typeWords = types;
        this.reservedWordStyle = reservedWordStyle;
        this.commonWordStyle = commonWordStyle;
        this.commentWordStyle = commentWordStyle;
        this.specialCharStyle = specialWordStyle;
        this.typeStyle = typeStyle;
        this.reservedWordKeywordCase = reservedWordKeywordCase;
    }

    /**
     * process a syntax of a given document
     * @param document is styling source
     * @throws StyleProcessingException
     */
    public void applySyntaxCase(DefaultStyledDocument document) throws StyleProcessingException {
        // Steps run in a fixed order and each later step overwrites the styles of the earlier
        // ones. Quoted text wins over words, and comments win over both. For example, a keyword
        // inside "-- select" ends up in comment style.
        try {
            // get entire input
            int currentWordStartIndex = -1;
            String text = document.getText(0, document.getLength());
            // set normal style
            document.setCharacterAttributes(0, text.length(), commonWordStyle, true);
            // split the text to words to find reserved and type words
            String[] words = text.split("[ \\n\\t\\-()]");
            // Offsets assume every separator is one character and are counted on the original
            // text. Any replacement must keep the word's length, or later words are styled at
            // shifted positions. For example, in "select a", "select" starts at 0 and ends at 6,
            // and the increment puts "a" at 7.
            for (String word : words) {
                // increase the word start position
                currentWordStartIndex++;
                // Reserved words are checked first, so a word in both lists gets the reserved
                // style and case.
                if (Utils.containsIgnoreCase(reservedWords, word)) {
                    changeWordStyle(document, word, currentWordStartIndex, reservedWords, reservedWordKeywordCase, reservedWordStyle);
                } else if (Utils.containsIgnoreCase(typeWords, word)) {
                    // -1 matches none of the case branches, so type words are restyled but never
                    // recased.
                    changeWordStyle(document, word, currentWordStartIndex, typeWords, -1, typeStyle);
                } else {
                    // set normal style for common text
                    document.setCharacterAttributes(currentWordStartIndex, word.length(), commonWordStyle, true);
                }

                // is in end of word
                currentWordStartIndex += word.length();
            }
            // process a chars inside quotation
            processSpecialChars(document, text, 0, "'", "'");
            // process a double dash comments
            processComents(document, text, 0, "--", "\n");
            // process comments
            processComents(document, text, 0, "/*", "*/");
        } catch (BadLocationException e) {
            throw new StyleProcessingException(e);
        }
    }

    public void setReservedWordKeywordCase(int keywordCase) {
        this.reservedWordKeywordCase = keywordCase;
    }

    /**
     *
     * @return the current case style
     */
    public int getReservedWordKeywordCase() {
        return reservedWordKeywordCase;
    }

    /**
     * change the style of word and also can be used to change a word case
     * @param document
     * @param word
     * @param currentWordStartIndex
     * @param words
     * @param keywordCase
     * @param wordStyle
     * @throws BadLocationException
     */
    protected void changeWordStyle(DefaultStyledDocument document, String word, int currentWordStartIndex
            , List<String> words, int keywordCase, Style wordStyle) throws BadLocationException {
        // The case value is the parameter, not the field, which lets type words pass -1.
        if (SettingsConfig.KEYWORDCASE_LOWER_CASE == keywordCase) {
            // lower case
            changeCase(word, word.toLowerCase(), document, currentWordStartIndex, wordStyle);
        } else if (SettingsConfig.KEYWORDCASE_UPPER_CASE == keywordCase) {
            // upper case
            changeCase(word, word.toUpperCase(), document, currentWordStartIndex, wordStyle);
        } else if (SettingsConfig.KEYWORDCASE_FIRST_LETTER == keywordCase) {
            // capitalize
            String firstLetter = word.substring(0, 1).toLowerCase();
            // Example: "SELECT" becomes "select", then its first "s" is raised, giving "Select".
            String firstLetterCasedWord = word.toLowerCase().replaceFirst(firstLetter, firstLetter.toUpperCase());
            changeCase(word, firstLetterCasedWord, document, currentWordStartIndex, wordStyle);
        } else {
            // set style for the word
            document.setCharacterAttributes(currentWordStartIndex, word.length(), wordStyle, true);
        }
    }

    /**
     * if the word and the casedWord differ it replaces the word in the document with the casedWord
     * @param word is the original word in a document
     * @param casedWord is the word according to the required case
     * @param document is styling source
     * @param currentWordStartIndex is the start change position
     * @throws BadLocationException
     */
    public static void changeCase(String word, String casedWord, DefaultStyledDocument document, int currentWordStartIndex) throws BadLocationException {
        // Leaves the document untouched when the case already matches, so no needless edit is
        // made. The replacement carries no attributes.
        if (!word.equals(casedWord)) {
            document.replace(currentWordStartIndex, word.length(), casedWord, null);
        }
    }

    /**
     * if the word and the casedWord are the same it sets up the word style
     * otherwise it changes the syntax in the document using the wordStyle
     * @param word is the original word in a document
     * @param casedWord is the word according to the required case
     * @param document is styling source
     * @param currentWordStartIndex is the start change position
     * @param wordStyle is the style of the word
     * @throws BadLocationException
     */
    protected void changeCase(String word, String casedWord, DefaultStyledDocument document, int currentWordStartIndex, Style wordStyle) throws BadLocationException {
        // An equal word only needs the style. A different one is rewritten and takes the style
        // with its new text.
        if (word.equals(casedWord)) {
            document.setCharacterAttributes(currentWordStartIndex, word.length(), wordStyle, true);
        } else {
            // replace the text with the casedWord
            document.replace(currentWordStartIndex, word.length(), casedWord, wordStyle);
        }
    }
    
    /**
     * Styles every span from startString up to and including endString. Each call recurses once
     * per comment found after the current one. An unclosed comment runs to the end of the text.
     */
    protected void processComents(DefaultStyledDocument document, String text, int fromPosition, String startString, String endString) throws BadLocationException {
        int commentStartIndex = text.indexOf(startString, fromPosition);
        if (-1 < commentStartIndex) {
            // The end search starts after the start marker, so "/*/" does not close itself.
            int commentEndIndex = text.indexOf(endString, commentStartIndex + startString.length());
            if (-1 == commentEndIndex) {
                // until the end of the text
                commentEndIndex = text.length();
            } else {
                // move past the end marker
                commentEndIndex += endString.length();
                // Later comments are styled first; this one is styled as the recursion unwinds.
                processComents(document, text, commentEndIndex, startString, endString);
            }
            int commentLength = commentEndIndex - commentStartIndex;
            document.setCharacterAttributes(commentStartIndex, commentLength, commentWordStyle, true);
        }
    }

    /**
     * Same scan as processComents but for quoted text. An unclosed quote styles everything to the
     * end of the text.
     */
    protected void processSpecialChars(DefaultStyledDocument document, String text, int fromPosition, String startString, String endString) throws BadLocationException {
        int quoteStartIndex = text.indexOf(startString, fromPosition);
        if (-1 < quoteStartIndex) {
            // The search skips past the opening marker, so a quote is never closed by itself.
            int quoteEndIndex = text.indexOf(endString, quoteStartIndex + startString.length());
            // check for the quotation closed
            if (-1 == quoteEndIndex) {
                // until the end of the text
                quoteEndIndex = text.length();
            } else {
                // move past the closing quotation
                quoteEndIndex += endString.length();
                // search for the next quotation
                processSpecialChars(document, text, quoteEndIndex, startString, endString);
            }
            int quoteLength = quoteEndIndex - quoteStartIndex;
            document.setCharacterAttributes(quoteStartIndex, quoteLength, specialCharStyle, true);
        }
    }
}
