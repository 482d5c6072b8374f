/*
 * Holds one editor's named model actions, and serves as the document model that tracks whether the
 * text was changed. The map looks up its own actions and falls back to its parent for names it
 * lacks. After attach, an inner listener watches the current document and the editor's "document"
 * property. It sets the modified flag on the first edit that counts, and that flag starts the
 * auto-save timer. The window-bound parts (view, ruler, status bar, toolbar) come from the
 * context, and each of them returns null or false until setContext has been called.
 */
package com.tf.write.model;

import com.tf.write.ActionContext;
import com.tf.write.ActionTable;
import com.tf.write.EditorView;
import com.tf.write.editor.action.WriteAutoSaveTimer;
import com.tf.write.editor.action.WriteAutoSaver;
import com.tf.write.viewer.ui.control.StatusBar;
import com.tf.write.viewer.ui.control.ruler.Ruler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;

/**
 * The model actions of one editor, looked up by name, and the document model behind them: it
 * tracks whether the document was modified and reaches the window through the context.
 */
public class ModelActionMap extends ActionMap implements DocumentModel {

    private static final long serialVersionUID = 1L;

    private final AttributeHandler decorationHandler = new AttributeHandler(false);
    private final AttributeHandler attributeHandler = new AttributeHandler(true);
    private final Listener listener = new Listener();
    private Selection selection;
    private ActionContext context;
    private WriteAutoSaveTimer autoSaveTimer;
    private boolean modified;

    /** @param registerActions true to create the named model actions */
    public ModelActionMap(boolean registerActions) {
        // Without registration the map holds no actions of its own, so every lookup goes to the
        // parent map.
        if (registerActions) {
            // The alignment value is the array index: AlignLeft 0, AlignCenter 1, AlignRight 2,
            // AlignJustify 3.
            String[] align = {"AlignLeft", "AlignCenter", "AlignRight", "AlignJustify"};
            for (int i = 0; i < align.length; i++) {
                add(new StyledEditorKit.AlignmentAction(align[i], i));
            }
            add(new StyledEditorKit.AlignmentAction("AlignDistributed", 5));
            add(new ParagraphStyleAction("PromoteHeading1", "Heading 1"));
            add(new ParagraphStyleAction("ApplyHeading2", "Heading 2"));
            add(new ParagraphStyleAction("ApplyHeading3", "Heading 3"));
            add(new ParagraphStyleAction("Promote", null));
            add(new LineSpacingAction("DoubleLineSpacing", 480));
            add(new DoubleUnderlineAction("DoubleUnderline"));
            add(new UndoAction("Undo", false));
            add(new UndoAction("Redo", true));
            add(new CopyAction());
            add(new SelectAllAction());
            add(new NumberingAction("Numbering"));
            add(new NoteAction("InsertFootnote", true));
            add(new NoteAction("InsertEndnote", false));
            // This one is put under an explicit key instead of going through add, so its lookup
            // name does not come from the action's NAME value.
            put("TextBoxHorizontal", new TextBoxAction());
            add(new FieldUpdateAction());
            add(new FieldSwitchAction());
            add(new FieldLockAction("FieldLock", 0));
            add(new FieldLockAction("FieldUnlock", 1));
            add(new FieldAction("FieldBlankInsert"));
            add(new FieldAction("FieldGoToNext"));
            add(new FieldAction("FieldGoToPrevious"));
            add(new FieldAction("FieldUnlink"));
            String[] table = {"InsertTable", "InsertRowUp", "InsertColumnLeft", "InsertColumnRight",
                "TableMergeCells", "TableEqualHeight", "TableEqualWidth", "TableCellTopAlign",
                "TableCellCenterAlign", "TableCellBottomAlign"};
            for (int i = 0; i < table.length; i++) {
                add(new TableAction(table[i]));
            }
        }
    }

    /**
     * Keys each action by its NAME value; a second action with the same name replaces the first.
     */
    private void add(Action action) {
        put(action.getValue(Action.NAME), action);
    }

    public Action getAction(String name) {
        return get(name);
    }

    /**
     * Lists only this map's own bindings, not the parent's, in the order keys() gives them.
     */
    public Action[] getActions() {
        Object[] keys = keys();
        // ActionMap.keys returns null, not an empty array, when the map has no bindings, and that
        // null is passed on.
        if (keys == null) {
            return null;
        }
        Action[] actions = new Action[keys.length];
        for (int i = 0; i < keys.length; i++) {
            actions[i] = get(keys[i]);
        }
        return actions;
    }

    /**
     * The next controller in the chain is the parent map, and only if that parent is itself an
     * ActionController.
     */
    public ActionController getNext() {
        return getParent() instanceof ActionController ? (ActionController) getParent() : null;
    }

    /** The Normal style of the document, or null without one. */
    public Style getDefaultAttributes() {
        // selection is null before attach and after detach.
        return selection == null ? null : selection.getDocument().getStyle(StyleContext.DEFAULT_STYLE);
    }

    /** Follows the document of the editor. */
    void attach(Selection selection) {
        this.selection = selection;
        // The property listener moves the document listeners when the editor is given another
        // document, so they always sit on the document currently shown.
        selection.addPropertyChangeListener("document", listener);
        selection.getDocument().addDocumentListener(listener);
        selection.getDocument().addUndoableEditListener(listener);
    }

    /**
     * Removes the listeners from the editor's current document, which is where propertyChange last
     * put them. Clearing selection makes a second call do nothing.
     */
    void detach() {
        if (selection != null) {
            selection.removePropertyChangeListener("document", listener);
            selection.getDocument().removeDocumentListener(listener);
            selection.getDocument().removeUndoableEditListener(listener);
            selection = null;
        }
    }

    /** The window the document is shown in. */
    public void setContext(ActionContext context) {
        this.context = context;
    }

    /**
     * If the document is already modified, the timer starts at once, so it must not be null in
     * that case.
     */
    public void setAutoSaveTimer(WriteAutoSaveTimer timer) {
        autoSaveTimer = timer;
        if (modified) {
            timer.start();
        }
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        // Setting true starts the timer only if it is not already running; setting false leaves a
        // running timer alone.
        this.modified = modified;
        if (modified && autoSaveTimer != null && !autoSaveTimer.isRunning()) {
            autoSaveTimer.start();
        }
    }

    /**
     * Returns false when there is no context or editor view, because the recovery file is looked
     * up through the view.
     */
    public boolean needsRecovery() {
        EditorView view = getEditorView();
        return view != null && WriteAutoSaver.getRecoveryFile(view).exists();
    }

    private EditorView getEditorView() {
        return context == null ? null : context.getEditorState().getEditorView();
    }

    public AttributeHandler getDecorationHandler() {
        return decorationHandler;
    }

    public AttributeHandler getAttributeHandler() {
        return attributeHandler;
    }

    public Ruler getRuler() {
        EditorView view = getEditorView();
        return view == null ? null : view.getRuler();
    }

    public StatusBar getStatusUpdater() {
        return context == null ? null : context.getStatusBar();
    }

    public ActionTable getToolBarUpdater() {
        return context == null ? null : context.getActionTable();
    }

    /** Marks the document modified on edits made outside loading; follows a new document. */
    private class Listener implements DocumentListener, UndoableEditListener, PropertyChangeListener {

        /**
         * Inserts and removes always count as changes; changedUpdate filters its own events below.
         */
        public void insertUpdate(DocumentEvent e) {
            changed(e.getDocument());
        }

        public void removeUpdate(DocumentEvent e) {
            changed(e.getDocument());
        }

        /**
         * Attribute edits count through undoableEditHappened: a change of a style definition
         * also reaches the document as a change event, but modifies no text. Undo and redo
         * events are no DefaultDocumentEvents.
         */
        public void changedUpdate(DocumentEvent e) {
            if (!(e instanceof AbstractDocument.DefaultDocumentEvent)) {
                changed(e.getDocument());
            }
        }

        public void undoableEditHappened(UndoableEditEvent e) {
            changed((Document) e.getSource());
        }

        /**
         * Only the first counted change calls setModified, and edits made while the document
         * reports isActive are ignored. The cast requires the watched document to be an
         * XMLDocument.
         */
        private void changed(Document doc) {
            if (!modified && !((XMLDocument) doc).isActive()) {
                setModified(true);
            }
        }

        /**
         * Both old and new values must be documents: the listeners leave the old one and join the
         * new one.
         */
        public void propertyChange(PropertyChangeEvent e) {
            ((Document) e.getOldValue()).removeDocumentListener(this);
            ((Document) e.getOldValue()).removeUndoableEditListener(this);
            ((Document) e.getNewValue()).addDocumentListener(this);
            ((Document) e.getNewValue()).addUndoableEditListener(this);
            // A newly shown document starts out unmodified. The flag is assigned directly, so a
            // running auto-save timer is not stopped.
            modified = false;
        }
    }
}
