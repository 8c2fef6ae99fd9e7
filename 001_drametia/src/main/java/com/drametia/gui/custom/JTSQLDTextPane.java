/*
 * Provides a Swing SQL editor pane tied to one database connection. It offers syntax styling,
 * completion popups, bracket matching, snapshot undo and redo, file open and save, transaction
 * control and query execution. The constructor gathers keywords, types, database objects and
 * templates into completion popups and a context menu, then builds named styles and a
 * StyleProcessor from them, wires key and caret listeners and loads editor settings. Key presses
 * go first to an open popup through tryControlOpenedPopup; otherwise a plain key release takes a
 * snapshot and restyles the document. execute hands the selection or the whole text to an
 * SQLExecution, which stopQueryPerformed can later cancel.
 */
package com.drametia.gui.custom;

import com.drametia.MainFrame;
import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.objects.api.IDBObject;
import com.drametia.core.db.objects.impl.MetaData;
import com.drametia.core.db.objects.impl.TableColumn;
import com.drametia.gui.Const;
import com.drametia.gui.DBObjectsManagerWrapper;
import com.drametia.gui.EditorFrame;
import com.drametia.gui.MainPanel;
import com.drametia.gui.SQLFilter;
import com.drametia.gui.Utils;
import com.drametia.gui.actions.ActionManager;
import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.actions.IActionDefinition;
import com.drametia.gui.actions.InitActionException;
import com.drametia.gui.actions.editor.CommentRows;
import com.drametia.gui.actions.editor.CommitTransactionAction;
import com.drametia.gui.actions.editor.CopyAction;
import com.drametia.gui.actions.editor.CutAction;
import com.drametia.gui.actions.editor.ExecuteQueryAction;
import com.drametia.gui.actions.editor.FindAction;
import com.drametia.gui.actions.editor.OpenAction;
import com.drametia.gui.actions.editor.PasteAction;
import com.drametia.gui.actions.editor.RedoAction;
import com.drametia.gui.actions.editor.RollbackTransactionAction;
import com.drametia.gui.actions.editor.SameTabAction;
import com.drametia.gui.actions.editor.SaveAction;
import com.drametia.gui.actions.editor.SelectWordAtCaret;
import com.drametia.gui.actions.editor.SelectionLowerCase;
import com.drametia.gui.actions.editor.SelectionUpperCase;
import com.drametia.gui.actions.editor.StartTransactionAction;
import com.drametia.gui.actions.editor.StopQueryAction;
import com.drametia.gui.actions.editor.UndoAction;
import com.drametia.gui.actions.global.EditorSettingsAction;
import com.drametia.gui.configs.ColorConfig;
import com.drametia.gui.configs.SettingsConfig;
import com.drametia.gui.configs.TemplatesConfig;
import com.drametia.gui.popups.CompletionPopup;
import com.drametia.gui.popups.CompletionPopupItem;
import com.drametia.gui.popups.DBObjectsPopup;
import com.drametia.gui.popups.DBObjectsPopupItem;
import com.drametia.gui.popups.DescribeDBObjectPopup;
import com.drametia.gui.popups.DescribeDBObjectPopupItem;
import com.drametia.gui.popups.KeywordsPopup;
import com.drametia.gui.popups.RecentQueriesPopup;
import com.drametia.gui.popups.TemplatesPopup;
import com.drametia.gui.popups.TemplatesPopupItem;
import com.drametia.gui.popups.TypesPopup;
import com.drametia.gui.text.Snapshot;
import com.drametia.gui.text.StyleProcessingException;
import com.drametia.gui.text.StyleProcessor;
import com.drametia.gui.threads.SQLExecution;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EmptyStackException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import org.apache.log4j.Logger;

public class JTSQLDTextPane extends JTextPane {
	private static Logger logger = Logger.getLogger(JTSQLDTextPane.class);

	/**
	 * The completion popup now shown, or null. Key handling and complete() branch on it, and only
	 * complete() and hidePopup() change it.
	 */
	protected CompletionPopup openedPopup = null;
	protected CompletionPopup sqlKeywordsPopup = null;
	protected CompletionPopup typesPopup = null;
	protected DBObjectsPopup dbObjectsPopup = null;
	protected TemplatesPopup templatesPopup = null;
	public RecentQueriesPopup recentQueriesPopup = null;
	protected DescribeDBObjectPopup describeDBObjectPopup = null;
	protected StyleProcessor styleProcessor;

	/**
	 * Stays -1 until loadSettings reads the configured case; setKeywordCase accepts only the three
	 * SettingsConfig constants.
	 */
	protected int keywordCase = -1;

	/**
	 * Filled by the keyword and type popup builders in the constructor, before the StyleProcessor
	 * is given these lists for highlighting.
	 */
	protected List<String> reservedWords = new ArrayList<String>();
	protected List<String> typesWords = new ArrayList<String>();

	protected StyleContext styleContext = new StyleContext();
	/**
	 * The document is built on this StyleContext, so the styles that initStyles adds to it can be
	 * looked up by name through document.getStyle.
	 */
	protected DefaultStyledDocument document = new DefaultStyledDocument(
			styleContext);
	protected Highlighter.HighlightPainter highlightPainter = null;

	/**
	 * Handles returned by the highlighter for the bracket marks; each caret update removes these
	 * marks before placing new ones.
	 */
	protected Set<Object> highlights = new HashSet<Object>();

	/**
	 * Snapshots of the whole text plus the caret; the undo stack holds at most
	 * Const.UNDO_STACK_MAX_SIZE entries.
	 */
	protected Stack<Snapshot> undoStack = new Stack<Snapshot>();
	protected Stack<Snapshot> redoStack = new Stack<Snapshot>();

	protected ConnectionWrapper connectionWrapper;
	protected String catalog;
	protected String schema;

	protected SettingsConfig settingsConfig = null;

	/**
	 * The most recent query run, replaced on each execute and used by stopQueryPerformed to cancel
	 * it.
	 */
	protected SQLExecution execution = null;

	/**
	 * These labels and the tabbed pane are handed unchanged to each SQLExecution.
	 */
	protected JLabel jtfExecutionTime;
	protected JLabel jRowsAffected;
	protected JTabbedPane jtbPane;
	protected ActionManager actionManager;
	protected EditorFrame parentEditor;

	/**
	 * Builds the pane as the other constructor does, then loads the given SQL as its text.
	 */
	public JTSQLDTextPane(EditorFrame parentEditor, final String catalog,
                          final String schema,
                          TSQLDTreeNodeConnection connectionNode,
                          JLabel jtfExecutionTime, JLabel jRowsAffected,
                          JTabbedPane jtbPane,
                          ActionManager actionManager, String sql)
			throws DBException {
		this(parentEditor, catalog, schema, connectionNode, jtfExecutionTime,
				jRowsAffected, jtbPane, actionManager);
		setText(sql);
	}

	public JTSQLDTextPane(EditorFrame parentEditor, final String catalog,
                          final String schema,
                          TSQLDTreeNodeConnection connectionNode,
                          JLabel jtfExecutionTime, JLabel jRowsAffected,
                          JTabbedPane jtbPane,
                          ActionManager actionManager) throws DBException {
		this.parentEditor = parentEditor;

		this.jtfExecutionTime = jtfExecutionTime;
		this.jRowsAffected = jRowsAffected;
		this.jtbPane = jtbPane;
		this.actionManager = actionManager;

		// Hands this pane to the global editor settings action.
		EditorSettingsAction editorSettingsAction = (EditorSettingsAction) MainPanel
				.getActionManager().getActionDefinition(
						EditorSettingsAction.class);
		editorSettingsAction.setPane(this);

		// The connection is looked up by the node's connection URL; catalog and schema are kept
		// for execute.
		connectionWrapper = DBManager.getConnectionWrapper(connectionNode
				.getConfig().getConnectionURL());
		this.catalog = catalog;
		this.schema = schema;

		try {
			// The six builders run left to right as arguments. If one throws, the later ones are
			// skipped and no context menu is installed, and any keywords or types they would have
			// gathered are missing from highlighting.
			addPopupMenu(addSQLKeywordsCompletionPopup(),
					addTypesCompletionPopup(), addTablesCompletionPopup(),
					addTemplatesCompletionPopup(),
					addRecentQueriesCompletionPopup(),
					addTableColumnsCompletionPopup());
		} catch (DBException e) {
			logger.warn(e);
		} catch (InitActionException e) {
			logger.warn(e);
		} catch (IOException e) {
			logger.warn(e);
		}

		try {
			// Styles must exist before the StyleProcessor below is built, since the style getters
			// look them up by name.
			initStyles();
			this.highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(
					ColorConfig.getInstance().getMatchingParensStyle());
		} catch (IOException e) {
			logger.warn(e);
		}

		styleProcessor = new StyleProcessor(styleContext, reservedWords,
				typesWords, getReservedWordStyle(), getCommonWordStyle(),
				getCommentWordStyle(), getSpecialCharStyle(), getTypeStyle(),
				keywordCase);

		// While a popup is open, keyPressed records whether the popup took the key. When it did
		// not, the released key counts as typing and the popup is refreshed for the new prefix
		// through complete.
		addKeyListener(new KeyAdapter() {
			boolean canComplete;

			public void keyPressed(KeyEvent e) {
				if (openedPopup != null) {
					canComplete = !tryControlOpenedPopup(e);
				} else {
					// Tab stops are recomputed as Tab is pressed, since setTabs sizes its stop
					// array by the document length.
					if (KeyEvent.VK_TAB == e.getKeyCode()) {
						setTabs();
					}
				}
			}

			public void keyReleased(KeyEvent evt) {
				if (openedPopup == null) {
					// Only plain typing takes a snapshot and restyles: no selection, no action
					// keys such as arrows or function keys, and no held or pressed modifier. So
					// moving the caret does not fill the undo stack.
					if (Utils.isEmpty(getSelectedText())
							&& !evt.isActionKey() && !evt.isAltDown()
							&& !evt.isControlDown() && !evt.isShiftDown()
							&& KeyEvent.VK_ALT != evt.getKeyCode()
							&& KeyEvent.VK_CONTROL != evt.getKeyCode()
							&& KeyEvent.VK_SHIFT != evt.getKeyCode()) {
						makeSnapshot();
						applySyntaxCase();
					}
				} else {
					if (canComplete) {
						complete(openedPopup);
					}
				}
			}
		});

		addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				try {
					for (Object highlight : highlights) {
						getHighlighter().removeHighlight(highlight);
					}
					int caretPosition = getCaretPosition();
					// Line breaks and tabs become spaces for the matching scan.
					String text = getText().replace("\r\n", " ").replace("\n",
							" ").replace("\t", " ");

					// Only a caret sitting just before a bracket character is matched; at the end
					// of the text nothing is highlighted.
					if (!Utils.isEmpty(text) && 0 < text.length()
							&& caretPosition < text.length()) {
						if ("(".equals(getText(caretPosition, 1))) {
							highlights
									.add(getHighlighter().addHighlight(
											caretPosition,
											caretPosition + 1, highlightPainter));

							// The scan starts after the opening bracket, and nested '(' raise the
							// skip count. Example: for '(a(b))' with the caret at 0, the inner
							// pair cancels out and index 5 is returned.
							int matchingParenIndex = getMatchingParenIndexForward(
									"(", ")", text, caretPosition + 1);
							if (-1 < matchingParenIndex) {
								highlights.add(getHighlighter().addHighlight(
										matchingParenIndex,
										matchingParenIndex + 1,
										highlightPainter));
							}

						} else if (")".equals(getText(caretPosition, 1))) {
							highlights.add(getHighlighter().addHighlight(
									caretPosition, caretPosition + 1,
									highlightPainter));

							// The scan starts just before the closing bracket and runs toward the
							// start; ')' is passed as the kind to skip, so inner pairs are passed
							// over. Example: for '(a(b))' with the caret at 5, the pair at 2 and 4
							// is skipped and 0 is returned.
							int matchingParenIndex = getMatchingParenIndexBackward(
									")", "(", text, caretPosition - 1);
							if (-1 < matchingParenIndex) {
								highlights.add(getHighlighter().addHighlight(
										matchingParenIndex,
										matchingParenIndex + 1,
										highlightPainter));
							}
						}
					}
				} catch (BadLocationException e1) {
					logger.warn(e1);
				}
			}

			// Returns searchPosition, which moves along with i on every character other than a
			// newline or tab, or -1 when the start is reached without a match. The post-decrement
			// compares the count before lowering it, so the closing kind matches only after all
			// skipped pairs are closed.
			protected int getMatchingParenIndexBackward(String openParen,
					String closeParen, String text, int searchPosition) {
				int skipParensCount = 0;
				for (int i = searchPosition; 0 <= i; i--) {
					String currentChar = text.substring(i, i + 1);

					if (currentChar.equals(openParen)) {
						skipParensCount++;
					} else if (currentChar.equals(closeParen)) {
						if (0 == skipParensCount--) {
							return searchPosition;
						}
					}

					if (!"\n".equals(currentChar) && !"\t".equals(currentChar)) {
						searchPosition--;
					}
				}

				return -1;
			}

			// Mirror of the backward scan, walking toward the end of the text and returning -1
			// when no match is found.
			protected int getMatchingParenIndexForward(String openParen,
					String closeParen, String text, int searchPosition) {
				int skipParensCount = 0;
				for (int i = searchPosition; i < text.length(); i++) {
					String currentChar = text.substring(i, i + 1);
					if (currentChar.equals(openParen)) {
						skipParensCount++;
					} else if (currentChar.equals(closeParen)) {
						if (0 == skipParensCount--) {
							return searchPosition;
						}
					}

					if (!"\n".equals(currentChar) && !"\t".equals(currentChar)) {
						searchPosition++;
					}
				}

				return -1;
			}
		});

		// The styled document is installed only after the styles, the StyleProcessor and the
		// listeners are set up.
		setDocument(document);

		try {
			loadSettings();
		} catch (IOException e) {
			logger.warn(e);
		}
	}

	/**
	 * Reads font, keyword case and tab size from the shared settings, then recomputes tab stops
	 * and restyles. setTabs, including the call made on Tab key presses, relies on settingsConfig
	 * being set here.
	 */
	public void loadSettings() throws IOException {
		settingsConfig = SettingsConfig.getInstance();

		setFont(Font.decode(settingsConfig.getEditorFont()));
		keywordCase = settingsConfig.getKeywordCase();
		styleProcessor.setReservedWordKeywordCase(keywordCase);
		setTabs();
		applySyntaxCase();
	}

	/**
	 * Builds the right-click menu from the fixed editor actions. An Other submenu holds the
	 * built-in text actions plus every custom action from the ActionManager, and a Completion
	 * submenu holds the actions passed in.
	 */
	private void addPopupMenu(Action... completionActions) {

		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(Utils.createMenuItem(actionManager
				.getAction(ExecuteQueryAction.class)));
		popupMenu.add(Utils.createMenuItem(actionManager
				.getAction(StopQueryAction.class)));
		popupMenu.add(new JSeparator());
		popupMenu.add(Utils.createMenuItem(actionManager
				.getAction(StartTransactionAction.class)));
		popupMenu.add(Utils.createMenuItem(actionManager
				.getAction(RollbackTransactionAction.class)));
		popupMenu.add(Utils.createMenuItem(actionManager
				.getAction(CommitTransactionAction.class)));
		popupMenu.add(new JSeparator());
		popupMenu.add(Utils.createMenuItem(actionManager
				.getAction(SameTabAction.class)));
		popupMenu.add(new JSeparator());
		popupMenu.add(Utils.createMenuItem(actionManager.getAction(UndoAction.class)));
		popupMenu.add(Utils.createMenuItem(actionManager.getAction(RedoAction.class)));
		popupMenu.add(new JSeparator());
		popupMenu.add(Utils.createMenuItem(actionManager.getAction(CutAction.class)));
		popupMenu.add(Utils.createMenuItem(actionManager.getAction(CopyAction.class)));
		popupMenu
				.add(Utils.createMenuItem(actionManager.getAction(PasteAction.class)));
		popupMenu.add(new JSeparator());
		popupMenu.add(Utils.createMenuItem(actionManager.getAction(SaveAction.class)));
		popupMenu.add(Utils.createMenuItem(actionManager.getAction(OpenAction.class)));
		popupMenu.add(new JSeparator());
		popupMenu.add(Utils.createMenuItem(actionManager.getAction(FindAction.class)));
		popupMenu.add(new JSeparator());

		JMenu customActionsMenu = new JMenu();

		customActionsMenu.setText("Other");
		customActionsMenu.add(Utils.createMenuItem(actionManager
				.getAction(CommentRows.class)));
		customActionsMenu.add(Utils.createMenuItem(actionManager
				.getAction(SelectionLowerCase.class)));
		customActionsMenu.add(Utils.createMenuItem(actionManager
				.getAction(SelectionUpperCase.class)));
		customActionsMenu.add(Utils.createMenuItem(actionManager
				.getAction(SelectWordAtCaret.class)));

		Map<Class<? extends IActionDefinition>, IActionDefinition> customActionMap = actionManager
				.getCustomActionMap();
		for (Class<? extends IActionDefinition> customAction : customActionMap
				.keySet()) {
			// A custom action that fails to initialise is logged and left out, while the others
			// still get menu items.
			try {
				customActionsMenu.add(Utils.createMenuItem(customActionMap.get(
						customAction).getAction()));
			} catch (InitActionException e) {
				logger.warn(e);
			}
		}

		popupMenu.add(customActionsMenu);

		JMenu completionActionsMenu = new JMenu();
		completionActionsMenu.setText("Completion");

		for (Action completionAction : completionActions) {
			completionActionsMenu.add(Utils.createMenuItem(completionAction));
		}
		popupMenu.add(completionActionsMenu);

		setComponentPopupMenu(popupMenu);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Shows the menu at the press point only when the event's modifiers equal the
				// third-button mask exactly.
				if (e.getModifiers() == InputEvent.BUTTON3_DOWN_MASK) {
					getComponentPopupMenu().show(JTSQLDTextPane.this, e.getX(),
							e.getY());
				}
			}
		});
	}

	/**
	 * Values other than the three SettingsConfig keyword cases are ignored. A valid value restyles
	 * the document at once and is saved to the settings; a failed save is only logged.
	 */
	public void setKeywordCase(int newKeywordCase) {
		if (!(SettingsConfig.KEYWORDCASE_LOWER_CASE == newKeywordCase
				|| SettingsConfig.KEYWORDCASE_UPPER_CASE == newKeywordCase
				|| SettingsConfig.KEYWORDCASE_FIRST_LETTER == newKeywordCase)) {
			return;
		}

		keywordCase = newKeywordCase;
		styleProcessor.setReservedWordKeywordCase(newKeywordCase);

		applySyntaxCase();

		settingsConfig.setKeywordCase(keywordCase);
		try {
			settingsConfig.save();
		} catch (Exception e) {
			logger.warn(e);
		}
	}

	/**
	 * Reads back the case held by the StyleProcessor rather than the keywordCase field.
	 */
	public int getKeywordCase() {
		return styleProcessor.getReservedWordKeywordCase();
	}

	/**
	 * Restyles the document after the pasted text is inserted.
	 */
	public void paste() {
		super.paste();
		applySyntaxCase();
	}

	/**
	 * Restyles the remaining text after the selection is removed.
	 */
	public void cut() {
		super.cut();
		applySyntaxCase();
	}

	/**
	 * Registers five named styles in the shared StyleContext. The names must match those used by
	 * the style getters further down, which look them up through the document.
	 */
	private void initStyles() throws IOException {
		ColorConfig colorConfig = ColorConfig.getInstance();

		Style reservedWordStyle = styleContext.addStyle("reservedWordStyle",
				null);
		StyleConstants.setForeground(reservedWordStyle,
				colorConfig.getReservedWordColor());
		StyleConstants.setBold(reservedWordStyle, true);

		Style commonStyle = styleContext.addStyle("commonWordStyle", null);
		StyleConstants.setForeground(commonStyle,
				colorConfig.getCommonWordColor());
		StyleConstants.setBold(commonStyle, false);

		Style commentStyle = styleContext.addStyle("commentStyle", null);
		StyleConstants
				.setForeground(commentStyle, colorConfig.getCommentColor());
		StyleConstants.setBold(commentStyle, false);
		StyleConstants.setItalic(commentStyle, true);

		Style specialCharStyle = styleContext.addStyle("specialCharStyle", null);
		StyleConstants.setForeground(specialCharStyle,
				colorConfig.getSpecialCharColor());
		StyleConstants.setBold(specialCharStyle, true);

		Style typeStyle = styleContext.addStyle("typeStyle", null);
		StyleConstants.setForeground(typeStyle, colorConfig.getTypeColor());
		StyleConstants.setBold(typeStyle, true);
	}

	/**
	 * Merges the driver's keyword list with the keywords the database reports, the set dropping
	 * duplicates. The same words become reserved words for highlighting, and the popup items are
	 * kept sorted in a TreeSet.
	 */
	protected Action addSQLKeywordsCompletionPopup() throws InitActionException,
			DBException {
		Set<String> sqlKeywords = new HashSet<String>();
		sqlKeywords.addAll(connectionWrapper.getConnectionProperties()
				.getDriver().getSQLKeywords());

		List<String> dbSQLKeywords = DBManager.getSQLKeywords(connectionWrapper);
		sqlKeywords.addAll(dbSQLKeywords);
		reservedWords.addAll(sqlKeywords);

		Set<CompletionPopupItem> completionPopupItems = new TreeSet<CompletionPopupItem>();
		for (String sqlKeyword : sqlKeywords) {
			CompletionPopupItem completionPopupItem = new CompletionPopupItem(
					sqlKeyword);
			completionPopupItems.add(completionPopupItem);
		}

		sqlKeywordsPopup = new KeywordsPopup(completionPopupItems,
				Const.COMPLETION_VISIBLE_ROWS_COUNT, Const.COMPLETION_WIDTH, Const.COMPLETION_HEIGHT);
		return setAction(sqlKeywordsPopup, "sql_completion", "SQL Keywords");
	}

	/**
	 * Type names from the driver and, when the database returns a list, from the database are
	 * appended to typesWords. The popup is built from those names as a TreeSet of items.
	 */
	protected Action addTypesCompletionPopup() throws InitActionException,
			DBException {
		typesWords.addAll(connectionWrapper.getConnectionProperties()
				.getDriver().getTypes());

		List<String> typeNames = DBManager.getTypes(connectionWrapper);
		if (typeNames != null) {
			typesWords.addAll(typeNames);
		}

		Set<CompletionPopupItem> completionPopupItems = new TreeSet<CompletionPopupItem>();
		for (String typeWord : typesWords) {
			completionPopupItems.add(new CompletionPopupItem(typeWord));
		}

		typesPopup = new TypesPopup(completionPopupItems,
				Const.COMPLETION_VISIBLE_ROWS_COUNT, Const.COMPLETION_WIDTH, Const.COMPLETION_HEIGHT);
		return setAction(typesPopup, "types_completion", "SQL Types");
	}

	/**
	 * Builds one item per cached object of this connection, labelled with the caption of the
	 * MetaData annotation on the object's class. Every class key in the cache must carry that
	 * annotation. Unlike the other popups it uses a width of 225.
	 */
	protected Action addTablesCompletionPopup() throws InitActionException,
			DBException {
		Set<DBObjectsPopupItem> dbObjectsPopupItems = new HashSet<DBObjectsPopupItem>();
		Map<Class<? extends IDBObject>, Collection<? extends IDBObject>> loadedDBObjects = DBObjectsManagerWrapper
				.getDbObjectsCache().get(connectionWrapper);

		for (Class<? extends IDBObject> dbObjectClass : loadedDBObjects
				.keySet()) {
			String dbObjectClassCaption = dbObjectClass
					.getAnnotation(MetaData.class).caption();

			for (IDBObject dbObject : loadedDBObjects.get(dbObjectClass)) {
				dbObjectsPopupItems.add(new DBObjectsPopupItem(
						dbObject.getName(), dbObjectClassCaption));
			}
		}

		dbObjectsPopup = new DBObjectsPopup(dbObjectsPopupItems,
				Const.COMPLETION_VISIBLE_ROWS_COUNT, 225, Const.COMPLETION_HEIGHT);
		return setAction(dbObjectsPopup, "tables_completion", "Database Objects");
	}

	/**
	 * Starts with no items; complete() fills it with the columns of the table named at the caret
	 * each time it opens.
	 */
	protected Action addTableColumnsCompletionPopup()
			throws InitActionException {
		describeDBObjectPopup = new DescribeDBObjectPopup(
				Const.COMPLETION_VISIBLE_ROWS_COUNT, 250, Const.COMPLETION_HEIGHT);
		return setAction(describeDBObjectPopup, "describe_table", "Describe Table");
	}

	/**
	 * Each template property becomes an item pairing the template name with its text.
	 */
	protected Action addTemplatesCompletionPopup() throws InitActionException,
			IOException {
		Properties templatesMap = TemplatesConfig.getInstance().getProperties();

		Set<TemplatesPopupItem> templatesPopupItems = new TreeSet<TemplatesPopupItem>();
		for (Object templateName : templatesMap.keySet()) {
			templatesPopupItems.add(new TemplatesPopupItem(
					(String) templateName, (String) templatesMap
							.get(templateName)));
		}

		templatesPopup = new TemplatesPopup(templatesPopupItems,
				Const.COMPLETION_VISIBLE_ROWS_COUNT, Const.COMPLETION_WIDTH, Const.COMPLETION_HEIGHT);
		return setAction(templatesPopup, "templates_completion", "Templates");
	}

	/**
	 * Starts with an empty list of recent queries.
	 */
	protected Action addRecentQueriesCompletionPopup()
			throws InitActionException {
		List<CompletionPopupItem> recentQueries = new ArrayList<CompletionPopupItem>();

		recentQueriesPopup = new RecentQueriesPopup(recentQueries,
				Const.COMPLETION_VISIBLE_ROWS_COUNT, Const.COMPLETION_WIDTH, Const.COMPLETION_HEIGHT);
		return setAction(recentQueriesPopup, "recent_queries_completion",
				"Recent Queries");
	}

	/**
	 * Wraps a popup in an action with no default key stroke, registered under actionKey in this
	 * pane's ancestor input map and action map. Performing the action opens that popup when the
	 * pane is editable.
	 */
	protected Action setAction(final CompletionPopup completionPopup,
			final String actionKey, final String actionName)
			throws InitActionException {
		return actionManager.initAction(new DefaultActionDefinition() {

			@Override
			public KeyStroke getDefaultKeyStroke() {
				return null;
			}

			@Override
			public String getActionKey() {
				return actionKey;
			}

			public String getActionName() {
				return actionName;
			}

			public void performAction() throws Exception {
				if (isEditable()) {
					complete(completionPopup);
				}
			}
		}, getInputMap(JTextPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), getActionMap());
	}

	/**
	 * Hides any open popup, then repaints the pane.
	 */
	protected void hideCopmplete() {
		hidePopup();

		repaint();
	}

	/**
	 * Always resets openedPopup, which sends key handling back to plain typing.
	 */
	protected void hidePopup() {
		if (openedPopup != null) {
			openedPopup.hide();
		}

		openedPopup = null;
	}

	/**
	 * Opens or refreshes a popup at the caret. A different popup already open is hidden first, so
	 * at most one shows at a time. The popup pane is added as a child of this pane, placed one
	 * font line below the caret point and filtered by the word before the caret.
	 */
	protected void complete(CompletionPopup completionPopup) {
		if (isEditable()) {
			Point caretPosition = getCaret().getMagicCaretPosition();
			String wordAtCaret = Utils
					.getWordToCaret(this, getCaretPosition());

			if (openedPopup == null) {
				openedPopup = completionPopup;
			} else if (openedPopup != completionPopup) {
				openedPopup.hide();
				openedPopup = completionPopup;
			}

			// With no magic caret position yet, the popup is placed near the top left at (3,3),
			// and that point is stored on the caret.
			if (caretPosition == null) {
				caretPosition = new Point(3, 3);
				getCaret().setMagicCaretPosition(caretPosition);
			}
			// For the describe popup the whole word at the caret is read as a table caption, and
			// that table's cached columns are listed. Example: a non-nullable VARCHAR column of
			// size 50 shows as 'VARCHAR(50), not null', and a nullable one omits the suffix. The
			// table name, not a prefix, is then passed to the popup.
			if (openedPopup instanceof DescribeDBObjectPopup) {
				Collection<DescribeDBObjectPopupItem> tableColumnNames = new TreeSet<DescribeDBObjectPopupItem>();
				wordAtCaret = Utils.getWordAtCaret(this, getCaretPosition());

				Map<Class<? extends IDBObject>, Collection<? extends IDBObject>> loadedDBObjects = DBObjectsManagerWrapper
						.getDbObjectsCache().get(connectionWrapper);

				Collection<TableColumn> tableColumns = (Collection<TableColumn>) loadedDBObjects
						.get(TableColumn.class);
				for (TableColumn tableColumn : tableColumns) {
					if (tableColumn.getParent().getCaption().equals(
							wordAtCaret)) {
						tableColumnNames.add(new DescribeDBObjectPopupItem(
								tableColumn.getName(), tableColumn
										.getTypeName()
										+ '('
										+ tableColumn.getSize()
										+ ')'
										+ (tableColumn.isNullable() ? ""
												: ", not null")));
					}
				}

				openedPopup.setCompletionItems(tableColumnNames);
			}

			add(openedPopup.getPane());

			openedPopup.complete(caretPosition.x, caretPosition.y
					+ getFontMetrics(getFont()).getHeight(), wordAtCaret);

			repaint();
		}
	}

	/**
	 * Returns true when the popup took the key and consumed it, and false when the key should go
	 * on as typing. Arrow keys move the selection by one and page keys by ten.
	 */
	protected boolean tryControlOpenedPopup(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (KeyEvent.VK_UP == keyCode) {
			openedPopup.moveUp(1);
			e.consume();
		} else if (KeyEvent.VK_PAGE_UP == keyCode) {
			openedPopup.moveUp(10);
			e.consume();
		} else if (KeyEvent.VK_PAGE_DOWN == keyCode) {
			openedPopup.moveDown(10);
			e.consume();
		} else if (KeyEvent.VK_DOWN == keyCode) {
			openedPopup.moveDown(1);
			e.consume();
		} else if ((KeyEvent.VK_ENTER == keyCode)
				|| (KeyEvent.VK_SPACE == keyCode)
				|| (KeyEvent.VK_TAB == keyCode)) {
			// Enter, space and tab accept the selected item when the popup allows it. The popup is
			// closed in every case and the key consumed, so no newline, space or tab is inserted.
			if (openedPopup.canComplete()) {
				String selectedWord = openedPopup
						.getSelectedCompletionPopupItem();
				int caretPosition = getCaretPosition();
				if (!Utils.isEmpty(selectedWord) && -1 < caretPosition) {
					try {
						String wordAtCaret = Utils.getWordToCaret(this,
								caretPosition);
						// Replaces the typed prefix with the chosen item. Example: with 'sel'
						// typed and the caret at 10, the prefix starts at 7, its 3 characters
						// become 'SELECT' in upper case mode, and the caret moves to 13.
						int wordAtCaretStartIndex = caretPosition
								- wordAtCaret.length();
						if (openedPopup.changesCase()) {
							// Keyword case 0 inserts lower case, 1 upper case and 2 the first
							// letter in upper case. For any other value no branch runs, and the
							// prefix stays as typed.
							if (SettingsConfig.KEYWORDCASE_LOWER_CASE == keywordCase) {
								document.replace(wordAtCaretStartIndex,
										wordAtCaret.length(),
										selectedWord.toLowerCase(),
										getReservedWordStyle());
							} else if (SettingsConfig.KEYWORDCASE_UPPER_CASE == keywordCase) {
								document.replace(wordAtCaretStartIndex,
										wordAtCaret.length(),
										selectedWord.toUpperCase(),
										getReservedWordStyle());
							} else if (SettingsConfig.KEYWORDCASE_FIRST_LETTER == keywordCase) {
								document.replace(wordAtCaretStartIndex,
										wordAtCaret.length(),
										selectedWord.substring(0, 1).toUpperCase()
												+ selectedWord.substring(1).toLowerCase(),
										getReservedWordStyle());
							}
						} else {
							// Popups that keep case insert the item exactly as listed, in the
							// common word style.
							document.replace(wordAtCaretStartIndex,
									wordAtCaret.length(), selectedWord,
									getCommonWordStyle());
						}

						setCaretPosition(wordAtCaretStartIndex
								+ selectedWord.length());
					} catch (BadLocationException ee) {
						logger.warn(ee);
					}
				}
			}

			hideCopmplete();
			e.consume();
		} else if (KeyEvent.VK_ESCAPE == keyCode) {
			hideCopmplete();
			e.consume();
		} else {
			// key is not handled by the popup
			return false;
		}

		return true;
	}

	/**
	 * Restyles the whole document through the StyleProcessor. Empty text is skipped, and a styling
	 * failure is logged and shown as a warning dialog.
	 */
	public void applySyntaxCase() {
		try {
			if (!Utils.isEmpty(getText())) {
				styleProcessor.applySyntaxCase(document);
			}
		} catch (StyleProcessingException e) {
			logger.warn(e);
			JOptionPane.showMessageDialog(null, e, "Warning",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * These getters return null for a style name that initStyles did not register.
	 */
	protected Style getCommonWordStyle() {
		return document.getStyle("commonWordStyle");
	}

	protected Style getReservedWordStyle() {
		return document.getStyle("reservedWordStyle");
	}

	protected Style getCommentWordStyle() {
		return document.getStyle("commentStyle");
	}

	protected Style getSpecialCharStyle() {
		return document.getStyle("specialCharStyle");
	}

	protected Style getTypeStyle() {
		return document.getStyle("typeStyle");
	}

	/**
	 * Any new edit clears the redo stack. At the size limit the oldest entry, at index 0, is
	 * dropped first: with a limit of 3 and A, B, C stored, pushing D leaves B, C, D.
	 */
	public void makeSnapshot() {
		redoStack.clear();

		if (Const.UNDO_STACK_MAX_SIZE == undoStack.size()) {
			undoStack.removeElementAt(0);
		}

		undoStack.push(new Snapshot(getText(), getCaretPosition()));
	}

	public void undoFromSnapshot() {
		try {
			// An empty undo stack only logs and leaves the text unchanged. Snapshots that hold the
			// current text, as typing takes them after each key, are passed over, and the current
			// text goes onto the redo stack.
			Snapshot lastSnapshot = undoStack.pop();
			// If every remaining snapshot equals the current text, the stack runs out and the
			// exception path applies, and those snapshots are no longer on the stack.
			while (lastSnapshot.getText().equals(getText())) {
				lastSnapshot = undoStack.pop();
			}
			redoStack.push(new Snapshot(getText(), getCaretPosition()));
			setText(lastSnapshot.getText());
			setCaretPosition(lastSnapshot.getCaretPosition());
		} catch (EmptyStackException e) {
			logger.warn(e);
		}
	}

	public void redoFromSnapshot() {
		try {
			// Redo restores the snapshot and pushes the current text back onto the undo stack.
			Snapshot lastSnapshot = redoStack.pop();
			// Pushes directly rather than through makeSnapshot, which would clear the remaining
			// redo steps.
			undoStack.push(new Snapshot(getText(), getCaretPosition()));
			setText(lastSnapshot.getText());
			setCaretPosition(lastSnapshot.getCaretPosition());

		} catch (EmptyStackException e) {
			logger.warn(e);
		}

	}

	/**
	 * Sets the tabulation of the content of this TextPane.
	 */
	public void setTabs() {

		// Get width of one '.' character

		FontMetrics fm = this.getFontMetrics(this.getFont());
		int charWidth = fm.charWidth('.');
		// Tab size in characters comes from the settings

		int tabWidth = charWidth * settingsConfig.getTabSize();

		// Set tabs for entire document

		Document document = this.getDocument();

		// One stop per document position, since the end offset is the length plus one. Example:
		// with '.' 7 pixels wide and a tab size of 4, stops fall at 28, 56, 84 and so on, and a
		// 10-character text gets 11 stops.
		TabStop[] tabs = new TabStop[document.getEndPosition().getOffset()];

		for (int j = 0; j < tabs.length; j++) {
			int tab = j + 1;

			tabs[j] = new TabStop(tab * tabWidth);
		}

		TabSet tabSet = new TabSet(tabs);

		SimpleAttributeSet attributes = new SimpleAttributeSet();

		StyleConstants.setTabSet(attributes, tabSet);

		int length = document.getLength();

		// The tab set is merged into, not replacing, the paragraph attributes across the whole
		// text.
		this.getStyledDocument().setParagraphAttributes(0, length, attributes,
				false);

	}

	/**
	 * Commits on the connection held by connectionWrapper; a failure is logged and shown as a
	 * warning.
	 */
	public void commitTransactionPerformed() {

		try {
			connectionWrapper.getConnection().commit();
		} catch (SQLException e) {
			logger.warn(e);
			JOptionPane.showMessageDialog(null, e, "Warning",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	public void rollbackTransactionPerformed() {
		try {
			connectionWrapper.getConnection().rollback();
		} catch (SQLException e) {
			logger.warn(e);
			JOptionPane.showMessageDialog(null, e, "Warning",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Turns auto-commit off, so later statements on this connection wait for commit or rollback.
	 */
	public void startTransactionPerformed() {
		try {
			connectionWrapper.getConnection().setAutoCommit(false);
		} catch (SQLException e) {
			logger.warn(e);
			JOptionPane.showMessageDialog(null, e, "Warning",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Requires that execute has run at least once, since execution stays null until then; it
	 * reaches only the latest run.
	 */
	public void stopQueryPerformed() {
		execution.cancel();
	}

	/**
	 * Reads the chosen file into a byte array sized by the file length and decodes it with the
	 * platform default charset. On success the file becomes currentFile, so saves go to it without
	 * a dialog, and its path becomes the frame title.
	 */
	public void openActionPerformed() {
		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new SQLFilter());
		if (JFileChooser.APPROVE_OPTION == fileChooser
				.showOpenDialog(JTSQLDTextPane.this)) {
			try {
				String openedSQL = null;
				FileInputStream fileInputStream = new FileInputStream(
						fileChooser.getSelectedFile());
				try {
					byte[] bytes = new byte[(int) fileChooser
							.getSelectedFile().length()];
					fileInputStream.read(bytes);
					openedSQL = new String(bytes);
				} finally {
					fileInputStream.close();
				}

				setText(openedSQL);
				applySyntaxCase();

				currentFile = fileChooser.getSelectedFile();
				parentEditor.setTitle(currentFile.getAbsolutePath());
			} catch (Exception e) {
				logger.warn(e);
				JOptionPane.showMessageDialog(null, e, "Warning",
						JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * With a current file, writes straight to it. Otherwise asks for a name and appends '.sql'
	 * when the name has no dot: 'query' becomes 'query.sql', while 'my.query' stays. It asks
	 * before replacing an existing file, and the OK answer of that dialog equals YES_OPTION.
	 * Cancelling either dialog writes nothing.
	 */
	public void saveActionPerformed() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new SQLFilter());

		File file = currentFile;
		if (null == file) {
			if (JFileChooser.APPROVE_OPTION != fileChooser
					.showSaveDialog(JTSQLDTextPane.this)) {
				return;
			}

			file = fileChooser.getSelectedFile();
			if (0 > file.getName().indexOf('.')) {
				file = new File(file.getAbsolutePath() + ".sql");
			}

			if (file.exists()) {
				if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(
						MainFrame.getInstance(),
						"A file with chosen name exists. Do you want to replace it?",
						"Delete",
						JOptionPane.OK_CANCEL_OPTION)) {
					return;
				}
			}
			fileChooser.setSelectedFile(file);
		} else {
			fileChooser.setSelectedFile(file);
		}

		try {
			// FileWriter uses the platform default charset. The file becomes currentFile only
			// after both the write and the close succeed.
			FileWriter writer = new FileWriter(fileChooser.getSelectedFile());
			try {
				writer.write(getText());
			} finally {
				writer.close();
			}
			currentFile = fileChooser.getSelectedFile();
			parentEditor.setTitle(currentFile.getAbsolutePath());
		} catch (Exception e) {
			logger.warn(e);
			JOptionPane.showMessageDialog(null, e, "Warning",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	public void pasteActionPerformed() {
		paste();
		applySyntaxCase();
		requestFocus();
	}

	public void copyActionPerformed() {
		copy();
	}

	public void cutActionPerformed() {
		cut();
		applySyntaxCase();
	}

	public void executeActionPerformed() {
		execute();
	}

	/**
	 * Executes selected text in JTSQLDTextPane as Query. If nothing selected,
	 * executes current content.
	 */
	public void execute() {
		try {
			String sql = getSelectedText();
			if (Utils.isEmpty(sql)) {
				sql = getText();
			}

			if (Utils.isEmpty(sql)) {
				return;
			}

			if (!Utils.isEmpty(catalog)) {
				// The catalog is set on the connection before the check below, on every run with a
				// non-empty catalog.
				connectionWrapper.getConnection().setCatalog(catalog);
			}

			// Text that Utils.isForbidden rejects for this catalog is refused with an error dialog
			// and is not run.
			if (Utils.isForbidden(sql, catalog)) {
				JOptionPane.showMessageDialog(this,
						"Can't change catalog!",
						"ERROR",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// With no file open, the SQL itself becomes the frame title.
			if (null == currentFile) {
				parentEditor.setTitle(sql);
			}
			// Each run replaces execution, so stopQueryPerformed reaches only the latest one.
			// Results go to the tabbed pane, into the same tab when SameTabAction reports that
			// mode.
			execution = new SQLExecution(connectionWrapper.getConnection(),
					sql, JTSQLDTextPane.this, SameTabAction.isSameTab(),
					jtbPane, logger, jtfExecutionTime, jRowsAffected);
			execution.start();
		} catch (SQLException e) {
			logger.warn(e);
			JOptionPane.showMessageDialog(null, e, "Warning",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	public SQLExecution getSQLExecution() {
		return execution;
	}

	/**
	 * Null until an open or a save succeeds; while it is null, save asks for a file and execute
	 * puts the SQL in the title.
	 */
	File currentFile;

}
