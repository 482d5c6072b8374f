/*
 * Inserts a Hyperlink field at the editor selection, or rewrites the Hyperlink field the caret is
 * in. The link can point to a typed address or file, a place in the same document, or an email
 * address. Construction finds the named template components, wires listeners, loads any existing
 * link into the controls, then sets the display text and the OK state. The integer linkType, set
 * by showLinkPanel, chooses the visible panel, which input enables OK, and which values insertLink
 * reads. insertLink removes the old link, builds the field code string, and writes the field
 * characters, code and result between beginEdit and endEdit, then closes the dialog.
 */
package com.tf.write.editor.ui.dlg;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.util.TFSystemUtil;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.Element;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import javax.swing.text.Style;
import com.tf.write.model.ElementUtil;
import com.tf.write.model.FieldUpdateAction;
import com.tf.write.model.Attributes;
import com.tf.write.model.Selection;
import com.tf.write.model.ElementIterator;
import com.tf.write.model.TableCellRange;
import com.tf.write.model.FieldChar;
import com.tf.write.model.LayoutException;
import com.tf.write.model.field.FieldException;
import com.tf.write.viewer.ui.control.WImageButton;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Also listens to selections in the document tree, so picking a target updates the display text
 * and the OK button through valueChanged.
 */
public class InsertHyperlinkDialog extends com.tf.write.viewer.ui.dlg.TemplateDialog implements TreeSelectionListener {
    
    /**
     * Only one of these three panels is visible at a time; showLinkPanel switches them together
     * with linkType.
     */
    private JPanel existingFilePanel;
    private JPanel documentPanel;
    private JPanel emailPanel;
    
    /**
     * Holds the text that becomes the link result when the selection is empty; updateDisplayText
     * locks it when text is already selected.
     */
    private JTextField displayTextField;
    
    private JTextField addressField;
    private JTree documentTree;
    private JScrollPane documentScrollPane;
    
    /**
     * These nodes are created by buildDocumentTree and stay null until the document panel is first
     * shown.
     */
    private DefaultMutableTreeNode topNode;
    private DefaultMutableTreeNode headingsNode;
    private DefaultMutableTreeNode bookmarksNode;
    private DefaultMutableTreeNode rootNode;
    
    private JButton okButton;
    
    private ButtonGroup linkTypeGroup;

    private JTextField emailAddressField;
    private JTextField subjectField;

    /**
     * 0 means address or file, 1 means a place in this document and 2 means email, as assigned by
     * showLinkPanel; updateOkButton and insertLink both branch on it.
     */
    private int linkType = 0;
    
    /**
     * While true, tree selection changes leave the display text as typed; it is set through the
     * static accessor below.
     */
    private boolean suppressTextUpdate = false;
    
    /**
     * Text written as the \o switch of the field; null means no switch is written. It is filled
     * from an existing link or from the screen tip dialog.
     */
    private String screenTip = null;
    
    /**
     * Set by loadExistingLink once a Hyperlink field is found; it chooses the edit title instead
     * of the insert title.
     */
    private boolean editingExistingLink = false;
    
    /**
     * Guards buildDocumentTree, so the tree and its nodes are built once per dialog.
     */
    boolean treeBuilt = false;
    
    private static final String BOOKMARK_PREFIX = "_Hlt";
    private static final String TOP_TARGET = "_top";
    
    /**
     * Shared by all dialogs and incremented for each generated name. The start comes from an
     * object hash code, so it may be negative, giving names such as _Hlt-5, and increments wrap at
     * the int limit.
     */
    private static int bookmarkCounter = new Object().hashCode();
    
    /**
     * Loads the layout from the named .ui template and resource bundle, then wires it up in
     * initComponents.
     */
    public InsertHyperlinkDialog(com.tf.write.ActionContext ac) {
        super(ac, true, "com/tf/write/editor/ui/dlg/template/DlgInsertHyperlink.ui", com.tf.write.resource.WriteResources.getBundle());
        initComponents();
    }
        
    /**
     * Returns without a dialog when the context, editor state, selection or document is missing,
     * because initComponents reads the selection and its document at once.
     */
    public static void showDialog(com.tf.write.ActionContext ac){
        if(ac == null || ac.getEditorState() == null || ac.getEditorState().getSelection() == null || ac.getEditorState().getSelection().getDocument() == null){
            return;
        }
                
        InsertHyperlinkDialog dlg = new InsertHyperlinkDialog(ac);
        dlg.openDialog();
    }
    
    private void openDialog() {
        setVisible(true);
    }
    
    /**
     * Order matters here. The panels and fields must exist before loadExistingLink, which may
     * switch panels and fill fields. updateDisplayText must run after it, because loading may
     * widen the selection over an existing field.
     */
    private void initComponents() {
        this.displayTextField = (JTextField)findComponent("IDC_TXT_DISPLAY_TEXT");
        this.displayTextField.setBorder(fieldBorder);
        this.displayTextField.addKeyListener(new DisplayTextKeyListener(this));

        this.okButton = (JButton)findComponent("IDC_BTN_OK");
        
        initLinkTypeButtons();
        initExistingFilePanel();
        initDocumentPanel();        
        initEmailPanel();
        hideRecentEmailList();
        // The address panel stays visible as the default; the other two panels appear only through
        // showLinkPanel.
        this.documentPanel.setVisible(false);
        this.emailPanel.setVisible(false);
        
        loadExistingLink();
        // For an edited link the selection now spans the whole field, so this locks the display
        // field and shows the selection message.
        updateDisplayText();
        updateOkButton();
    }
    
    /**
     * A non-empty selection becomes the link result itself, so the field is locked and shows a
     * fixed message. insertLink inserts typed text only when the selection is empty.
     */
    private void updateDisplayText() {
        Selection selection = getSelection();
        if (selection.getSelectionStart() != selection.getSelectionEnd()) {
            this.displayTextField.setEnabled(false);
            this.displayTextField.setEditable(false);
            this.displayTextField.setBackground(existingFilePanel.getBackground());
            this.displayTextField.setText(com.tf.write.resource.WriteResources.getString("IDMS_HL_SELECTION_IN_DOCUMENT"));
        } else {
            this.displayTextField.setEnabled(true);
            this.displayTextField.setEditable(true);
            this.displayTextField.setBackground(Color.WHITE);
            this.displayTextField.setText("");
        }
    }
    
    /**
     * Puts the three link type buttons in one group, so at most one is selected; actionPerformed
     * maps their component names to showLinkPanel.
     */
    private void initLinkTypeButtons() {
        JPanel buttonPan = (JPanel)findComponent("IDC_PAN_LINK_TO");
        buttonPan.setBorder(fieldBorder);
        
        linkTypeGroup = new ButtonGroup();
             
        WImageButton webBtn = (WImageButton)findComponent("IDC_BTN_EXISTING_FILE");
        webBtn.setIcon(com.tf.common.swing.IconLoader.getIcon("/com/tf/common/images/existing_file.png", this.getClass()));
        webBtn.setBorder(buttonBorder);
        webBtn.setBackground(buttonPan.getBackground());
        webBtn.setToolTipText(com.tf.write.resource.WriteResources.getString("IDMS_HL_EXISTING_FILE_TOOLTIP"));

        WImageButton docBtn = (WImageButton)findComponent("IDC_BTN_DOCUMENT");
        docBtn.setIcon(com.tf.common.swing.IconLoader.getIcon("/com/tf/common/images/this_document.png", this.getClass()));
        docBtn.setBorder(buttonBorder);
        docBtn.setBackground(buttonPan.getBackground());
        docBtn.setToolTipText(com.tf.write.resource.WriteResources.getString("IDMS_HL_THIS_DOCUMENT_TOOLTIP"));
        
        WImageButton emailBtn = (WImageButton)findComponent("IDC_BTN_EMAIL");
        emailBtn.setIcon(com.tf.common.swing.IconLoader.getIcon("/com/tf/common/images/mail.png", this.getClass()));
        emailBtn.setBorder(buttonBorder);
        emailBtn.setBackground(buttonPan.getBackground());
        emailBtn.setToolTipText(com.tf.write.resource.WriteResources.getString("IDMS_HL_EMAIL_TOOLTIP"));

        linkTypeGroup.add(webBtn);
        linkTypeGroup.add(docBtn);
        linkTypeGroup.add(emailBtn);
        
        // set existing file as default
        linkTypeGroup.setSelected(webBtn.getModel(), true);
    }
    
    /**
     * Sets up the address field, with its document listener, and the web and file buttons, which
     * actionPerformed routes to openWebsite and browseFile.
     */
    private void initExistingFilePanel() {
        this.existingFilePanel = (JPanel)findComponent("IDC_PAN_EXISTING_FILE");
        // Address field.
        this.addressField = (JTextField)findComponent("IDC_TXT_ADDRESS");
        
        this.addressField.setBorder(fieldBorder);
        this.addressField.setEditable(true);
        this.addressField.getDocument().addDocumentListener(new AddressDocumentListener(this));
        JButton webBtn = (JButton)findComponent("IDC_BTN_WEB");
        webBtn.setText("");
        webBtn.setToolTipText(com.tf.write.resource.WriteResources.getString("IDMS_HL_WEB_TOOLTIP"));
        webBtn.setIcon(com.tf.common.swing.IconLoader.getScaledIcons("/com/tf/common/images/web.gif", this.getClass(), 18, 18)[0]);
        
        JButton fileBtn = (JButton)findComponent("IDC_BTN_FILE");
        fileBtn.setText("");
        fileBtn.setToolTipText(com.tf.write.resource.WriteResources.getString("IDMS_HL_FILE_TOOLTIP"));
        fileBtn.setIcon(com.tf.common.swing.IconLoader.getScaledIcons("/com/tf/common/images/existing_file.png", this.getClass(), 18, 18)[0]);
    }
    
    /**
     * Only configures the scroll pane and its background; the tree inside is filled lazily by
     * buildDocumentTree.
     */
    private void initDocumentPanel() {
        this.documentPanel = (JPanel)findComponent("IDC_PAN_DOCUMENT");
        
        this.documentScrollPane = (JScrollPane)findComponent("IDC_SPN_DOCUMENT");
        this.documentScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.documentScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.documentScrollPane.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        JPanel subDocumentPan = (JPanel)findComponent("IDC_SUBPAN_DOCUMENT");
        subDocumentPan.setBackground(Color.WHITE);
    }
    
    /**
     * Builds the email address field with a key listener and the subject field with a document
     * listener; the recent address list is styled here but hidden right after by
     * hideRecentEmailList.
     */
    private void initEmailPanel() {
        this.emailPanel = (JPanel)findComponent("IDC_PAN_EMAIL");
        
        JScrollPane recentEmailPan = (JScrollPane)findComponent("IDC_SCP_RECENT_EMAIL");
        recentEmailPan.setBorder(fieldBorder);
        recentEmailPan.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        recentEmailPan.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        this.emailAddressField = (JTextField)findComponent("IDC_TXT_EMAIL_ADDRESS");
        this.emailAddressField.setBorder(fieldBorder);
        this.emailAddressField.addKeyListener(new EmailKeyListener(this));
        
        this.subjectField = (JTextField)findComponent("IDC_TXT_SUBJECT");
        this.subjectField.setBorder(fieldBorder);
        this.subjectField.getDocument().addDocumentListener(new SubjectDocumentListener(this));
    }
    
    /**
     * Hides both the recent address list and its label, so neither takes part in the dialog.
     */
    private void hideRecentEmailList() {
        // recent address list
        JScrollPane recentEmailList = (JScrollPane)findComponent("IDC_SCP_RECENT_EMAIL");
        recentEmailList.setVisible(false);
        
        JLabel emailLabel = (JLabel)findComponent("IDC_LBL_RECENT_EMAIL");
        emailLabel.setVisible(false);
                
    }
   
    /** Loads link information from the selection if the caret is in an existing
     * link.
     */
    private void loadExistingLink() {
        // Reads the document and cell ranges from the current selection; fieldNode keeps the last
        // field looked at, which the edit branch below reads.
        XMLDocument doc =  getSelection().getDocument();
        TableCellRange[] ranges = getSelection().getCellRanges();
        
        com.tf.write.model.field.FieldNode fieldNode = null;
        
        // Each cell range is walked one character run at a time: e is the run at i, and the next i
        // is that run's end offset. The walk stops at the first Hyperlink field, and the selection
        // is not changed in this case.
        if (ranges != null && ranges.length > 0) {
            rangeLoop:
            for (int k = 0; k < ranges.length; k++) {
                Element e;
                for (int i = ranges[k].getStart(), end = ranges[k].getEnd(); i < end; i = e.getEndOffset()) {
                    e = doc.getElement(i, XML.Tag.CHARACTER_RUN);
                    fieldNode = getFieldAt(i);
                    if (fieldNode != null && "Hyperlink".equalsIgnoreCase(fieldNode.getName())) {
                        editingExistingLink = true;
                        break rangeLoop;
                    }
                }
            }  
        } else {  
            // Without a range, look up the field at the caret.
           fieldNode = getFieldAt(getSelection().getSelectionStart());
            // The selection is widened to the field's full span, so later steps that work on the
            // selection cover the whole old field.
            if (fieldNode != null && "Hyperlink".equalsIgnoreCase(fieldNode.getName())) {
                getSelection().select(fieldNode.getStartOffset(), fieldNode.getEndOffset());
                editingExistingLink = true;
            }
        }
        
        // After the search, fieldNode may hold null or a field of another kind; only the flag
        // decides which branch runs.
        if (!editingExistingLink) {
            setTitle(com.tf.write.resource.WriteResources.getString("IDMS_HL_TITLE_INSERT"));

        } else {
            setTitle(com.tf.write.resource.WriteResources.getString("IDMS_HL_TITLE_EDIT"));

            // This is always true here, since the flag is set only after the same name test.
            if("Hyperlink".equalsIgnoreCase(fieldNode.getName())){
                // Retrieve screentip.
                if (fieldNode.getSwitches().hasSwitch('o')) {
                    // The \o argument is evaluated against the current selection; a failed
                    // evaluation leaves screenTip null.
                    com.tf.write.model.field.FieldExpression screenTipField =
                        fieldNode.getSwitches().getSwitch('o').getArgument();
                    if (screenTipField != null) {
                        try {
                            screenTip = screenTipField.evaluate(getSelection(), false);
                        } catch (FieldException e) {
                            if(DebugLog.enabled){
                                DebugLog.check(false);
                            }
                        }
                    }
                }
                
                // See if it is a target.
                if (fieldNode.getSwitches().hasSwitch('l') && fieldNode.getArguments().size() == 0) {
                    // Only a \l switch with no address argument is treated as an in-document
                    // target. A field with both an address and \l falls to the address branch
                    // below, and its \l value is not loaded.
                    String bookmarkName = null;
                    com.tf.write.model.field.FieldExpression bookmarkField =
                        fieldNode.getSwitches().getSwitch('l').getArgument();
                    if (bookmarkField != null) {
                        try {
                            bookmarkName = bookmarkField.evaluate(getSelection(), false);
                        } catch (FieldException e) {
                            if(DebugLog.enabled){
                                DebugLog.check(false);
                            }
                        }
                    }
                    // An empty or failed bookmark evaluation leaves the default address panel in
                    // place.
                    if (bookmarkName != null && bookmarkName.length() > 0) {
                        AbstractButton docBtn = (AbstractButton)findComponent("IDC_BTN_DOCUMENT");  
                        this.linkTypeGroup.setSelected(docBtn.getModel(), true);
                        // Showing the document panel builds the tree first, so rootNode, topNode,
                        // headingsNode and bookmarksNode are set before the lookups below.
                        showLinkPanel("IDC_BTN_DOCUMENT");
                        
                        // Top of document target.
                        if (bookmarkName.equals(TOP_TARGET)) {
                            TreePath path = new TreePath(new Object[]{rootNode, topNode});
                            documentTree.setSelectionPath(path);
                        } else {
                            // Try to match a heading first.
                            com.tf.write.viewer.ui.dlg.Bookmark bookmark =
                                new com.tf.write.viewer.ui.dlg.BookmarkManager(getSelection().getDocument()).findBookmark(bookmarkName);
                            // Headings are matched by position, because insertLink links a heading
                            // by adding a generated bookmark at the heading's start offset. A
                            // bookmark starting at 120 therefore selects a heading paragraph
                            // spanning 120 to 140. Only the first heading whose range [start, end)
                            // holds the bookmark start is chosen.
                            if (bookmark != null) {
                                boolean found = false;
                                for (int i = 0; i < headingsNode.getChildCount(); i++) {
                                    DefaultMutableTreeNode child = (DefaultMutableTreeNode)headingsNode.getChildAt(i);
                                    LinkTarget target = (LinkTarget)child.getUserObject();
                                    if (bookmark.getStart() >= target.start && bookmark.getStart() < target.end) {
                                        TreePath path = new TreePath(new Object[]{rootNode, headingsNode, child});
                                        documentTree.setSelectionPath(path);
                                        found = true;
                                        break;
                                    }
                                }
                                // Otherwise the bookmark is matched by exact name among the
                                // bookmark nodes. If nothing matches, or the bookmark is not found
                                // at all, no node is selected and OK stays disabled.
                                if (!found) {
                                    for (int i = 0; i < bookmarksNode.getChildCount(); i++) {
                                        DefaultMutableTreeNode child = (DefaultMutableTreeNode)bookmarksNode.getChildAt(i);
                                        LinkTarget target = (LinkTarget)child.getUserObject();
                                        if (target.name.equals(bookmarkName)) {
                                            TreePath path = new TreePath(new Object[]{rootNode, bookmarksNode, child});
                                            documentTree.setSelectionPath(path);
                                            break;
                                        }
                                    }
                                }
                            }
                        }     
                    } 
                // See if hyperlink or email address.
                } else if (fieldNode.getArguments().size() > 0) {
                    // The first argument holds the address; an evaluation failure leaves the
                    // panels as they were.
                    com.tf.write.model.field.FieldExpression address
                        = (com.tf.write.model.field.FieldExpression)fieldNode.getArguments().get(0);
                    if (address != null) {
                        try {
                            String text = address.evaluate(getSelection(), false);
                            if (text != null && text.length() > 0) {
                                // See if email address.
                                if (text.regionMatches(true, 0, "mailto:", 0, "mailto:".length())) {
                                    // A case-insensitive mailto: prefix switches to the email
                                    // panel, and MailtoUtil splits the text into an address and an
                                    // optional subject. Any other text goes to the address field,
                                    // with linkType left at 0.
                                    AbstractButton emailBtn = (AbstractButton)findComponent("IDC_BTN_EMAIL");
                                    this.linkTypeGroup.setSelected(emailBtn.getModel(), true);
                                    showLinkPanel("IDC_BTN_EMAIL");   
                                    emailAddressField.setText(com.tf.write.model.field.MailtoUtil.getAddress(text));
                                    String subjectLine
                                        = com.tf.write.model.field.MailtoUtil.getSubject(text);
                                    if (subjectLine != null) {
                                        subjectField.setText(subjectLine);
                                    }
                                } else {
                                    addressField.setText(text);
                                }
                            }
                        } catch (FieldException e) {
                            if(DebugLog.enabled){
                                DebugLog.check(false);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Retrieve field at position.
     * 
     * @param pos The position to retrieve the field from.
     * @return The field, or null if not found.
     */
    private com.tf.write.model.field.FieldNode getFieldAt(int pos) {
        // Finds the field info covering pos and parses its source into a FieldNode. No field, a
        // null parse result, or a layout or parse exception all give null.
        XMLDocument doc =  getSelection().getDocument();
        
        // Retrieve model field.
        com.tf.write.model.field.FieldInfo info
            = com.tf.write.model.field.FieldNode.findFieldInfo(pos, doc);
        if (info != null) {
            try {
                com.tf.write.model.field.FieldNode fieldNode   
                    = (com.tf.write.model.field.FieldNode)com.tf.write.model.field.FieldExpression.parse(new com.tf.write.model.field.FieldSource(
                        info, doc), doc, null);
                if (fieldNode != null) {
                    return fieldNode;
                }
            } catch (LayoutException e) {
                if(DebugLog.enabled){
                    e.printStackTrace();
                }
                return null;
            } catch (FieldException e) {
                if(DebugLog.enabled){
                    e.printStackTrace();
                }
                return null;
            }
        }
        
        return null;
    }
    
    /**
     * Runs for every tree selection change, including selections made in code by loadExistingLink.
     * A cleared selection only refreshes OK.
     */
    public void valueChanged(TreeSelectionEvent e) {
        if (e.getNewLeadSelectionPath() == null) {
            updateOkButton();
            return;
        }
        
        Object[] nodes = e.getNewLeadSelectionPath().getPath();
        // A root-only path has length 1 and leaves the text unchanged. Selecting a target puts its
        // string form into an editable display field, while selecting a group node clears the
        // field.
        if (nodes.length > 1) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)nodes[nodes.length - 1];
             
            Object userObject = treeNode.getUserObject();
            if (userObject instanceof LinkTarget) {
                if (displayTextField.isEditable() && !suppressTextUpdate) {
                    displayTextField.setText(userObject.toString());
                }
            } else {
                if (displayTextField.isEditable() && !suppressTextUpdate) {
                    displayTextField.setText("");
                }
            }
        }
        updateOkButton();
    }
    
    @Override
    public void actionPerformed(java.awt.event.ActionEvent ae) {
        // Dispatches by the component name of the event source. The type buttons switch panels, OK
        // inserts and Cancel closes the dialog.
        String id = getComponentName(ae.getSource());
        
        if (id.equals("IDC_BTN_EXISTING_FILE")
        || id.equals("IDC_BTN_DOCUMENT")
        || id.equals("IDC_BTN_EMAIL")) {
            showLinkPanel(id);
        } else if (id.equals("IDC_BTN_OK")) {            
            insertLink();
        } else if (id.equals("IDC_BTN_CANCEL")) {
            closeDialog();
        } else if (id.equals("IDC_BTN_WEB")) {
            openWebsite();
        } else if (id.equals("IDC_BTN_FILE")) {
            browseFile();
        } else if (id.equals("IDC_BTN_SCREEN_TIP")) {
            // The screen tip dialog receives the current tip, and whatever it returns replaces it.
            screenTip = ScreenTipDialog.showDialog(getOwnerFrame(), screenTip); 
        }
    }
    
    /**
     * Each branch shows one panel, hides the others, sets linkType, focuses that panel's input and
     * refreshes OK; an unknown id does nothing.
     */
    private void showLinkPanel(String id) {
        if (id.equals("IDC_BTN_EXISTING_FILE")) {
            this.existingFilePanel.setVisible(true);
            this.documentPanel.setVisible(false);
            this.emailPanel.setVisible(false);
            this.linkType = 0;
            this.addressField.requestFocusInWindow();
            updateOkButton();
        } else if (id.equals("IDC_BTN_DOCUMENT")) {
            this.existingFilePanel.setVisible(false);
            this.documentPanel.setVisible(true);
            // Builds the tree only on the first call; later calls reuse it along with its
            // selection.
            buildDocumentTree();
            if (documentTree.getSelectionPath() != null) {
                documentTree.setSelectionPath(documentTree.getSelectionPath());
            }
            this.emailPanel.setVisible(false);
            this.linkType = 1;
            this.documentTree.requestFocusInWindow();
            updateOkButton();
        } else if (id.equals("IDC_BTN_EMAIL")) {
            this.existingFilePanel.setVisible(false);
            this.documentPanel.setVisible(false);
            this.emailPanel.setVisible(true);
            this.linkType = 2;
            this.emailAddressField.requestFocusInWindow();
            updateOkButton();
        } 
    }
    
    /**
     * OK needs input in the active panel. For 0 that is a non-empty address; for 2, a non-empty
     * email address. For 1 it is a selected node holding a LinkTarget, meaning the top entry, a
     * heading or a bookmark, but not the root or the two group nodes.
     */
    private void updateOkButton() {
        boolean enabled = false;
        if (this.linkType == 0) {
            if (this.addressField.getText().length() > 0) {
                enabled = true;
            }
        } else if (this.linkType == 1) {
            TreePath selected = documentTree.getSelectionPath();
            if (selected != null && selected.getPath() != null) {
                Object[] nodes = selected.getPath();
                if (nodes.length > 1) {
                    DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)nodes[nodes.length - 1];
                    if (lastNode.getUserObject() instanceof LinkTarget) {
                        enabled = true;
                    }
                }
            }
        } else if (this.linkType == 2) {
            if (this.emailAddressField.getText().length() > 0) {
                enabled = true;
            }
        }
        this.okButton.setEnabled(enabled);
    }
    
    /**
     * Builds a root with Top, Headings and Bookmarks under it. Top carries start -1, which
     * insertLink reads as the top of the document. Headings carry false and bookmarks true, so
     * insertLink knows whether a bookmark already exists.
     */
    private void buildDocumentTree() {
        if (treeBuilt) {
            return;
        }
        treeBuilt = true;
        
        // Create root node.
        this.rootNode = new DefaultMutableTreeNode(com.tf.write.resource.WriteResources.getString("IDMS_HL_THIS_DOCUMENT"));
        
        // Add fixed nodes.
        topNode = new DefaultMutableTreeNode(new LinkTarget(com.tf.write.resource.WriteResources.getString("IDMS_HL_TOP"), -1, -1, false));
        headingsNode = new DefaultMutableTreeNode(com.tf.write.resource.WriteResources.getString("IDMS_HL_HEADINGS"));
        bookmarksNode = new DefaultMutableTreeNode(com.tf.write.resource.WriteResources.getString("IDMS_HL_BOOKMARKS"));
        rootNode.add(topNode);
        rootNode.add(headingsNode);
        rootNode.add(bookmarksNode);
        
        // Find headings.
        ElementIterator store = getSelection().getDocument()
            .iterator(XML.Tag.PARAGRAPH);
        // Each paragraph with a heading style and non-empty text becomes a target spanning that
        // paragraph's offsets; the iterator advances whether or not the paragraph was used.
        while (store.hasNext()) {
            Style style
                = (Style)store.getAttributes().getAttribute(ElementUtil.STYLE);
            if (style != null && ElementUtil.isHeadingStyle(style)) {
                String heading = com.tf.write.model.field.FieldText
                    .getText(store.getStartOffset(), store.getEndOffset(), getSelection());
                if (heading.length() > 0) {
                    LinkTarget target = new LinkTarget(heading, store.getStartOffset(), store.getEndOffset(), false);
                    DefaultMutableTreeNode child = new DefaultMutableTreeNode(target);    
                    headingsNode.add(child);
                }
            }
            store.next();
        }
        
        // Find bookmarks.
        com.tf.write.viewer.ui.dlg.BookmarkManager bookmarkFinder = new com.tf.write.viewer.ui.dlg.BookmarkManager(
            getSelection().getDocument());
        if (bookmarkFinder != null) {
            Object[] bookmarks = bookmarkFinder.getBookmarks(0, false);
            if (bookmarks != null) {
                for (int i = 0; i < bookmarks.length; i++) {
                    com.tf.write.viewer.ui.dlg.Bookmark bookmark = (com.tf.write.viewer.ui.dlg.Bookmark)bookmarks[i];
                    LinkTarget target = new LinkTarget(bookmark.getName(), bookmark.getStart(), bookmark.getEnd(), true);
                    DefaultMutableTreeNode child = new DefaultMutableTreeNode(target);    
                    bookmarksNode.add(child);    
                }
            }
        }
    
        // Initialize the tree.
        this.documentTree = (JTree)findComponent("IDC_TREE_DOCUMENT");
        // The tree selection listener is added after the model is set, so setting up the model
        // sends no events to valueChanged.
        this.documentTree.setCellRenderer(new DocumentTreeCellRenderer());
        
        this.documentTree.setModel(new DefaultTreeModel(rootNode));
        this.documentTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Only the root path is expanded here, which shows Top, Headings and Bookmarks.
        this.documentTree.expandPath(new TreePath(rootNode));
        this.documentTree.addTreeSelectionListener(this);
        this.documentTree.addMouseListener(new DocumentTreeMouseListener(this));

    }
    
    /**
     * Tries _Hlt plus the counter, incrementing after each try, until the document has no bookmark
     * of that name. With the counter at 7 and _Hlt7 taken, it returns _Hlt8 and leaves the counter
     * at 9.
     */
    private String newBookmarkName() {
        com.tf.write.viewer.ui.dlg.BookmarkManager bookmarkFinder = new com.tf.write.viewer.ui.dlg.BookmarkManager(getSelection().getDocument());
        while (true) {
            String bookmarkName = BOOKMARK_PREFIX + bookmarkCounter++;
            if (!bookmarkFinder.contains(bookmarkName)) {
                return bookmarkName;
            }
        }
    }
    
    /** Inserts the current link and removes any old link.
     */
    private void insertLink() {
        
        // Retrieve selection offsets.
        Position selectionFrom = null, selectionTo = null;
        // Positions are created before any edit, so the selection edges can be followed through
        // the insertions below.
        XMLDocument doc =  getSelection().getDocument();
        try {
            selectionFrom = doc.createPosition(getSelection().getSelectionStart());
            selectionTo = doc.createPosition(getSelection().getSelectionEnd());
        } catch (LayoutException er) {
            if(DebugLog.enabled){
                DebugLog.check(false);
            }
        }

        // Delete existing hyperlink.
        doc.beginEdit(selectionFrom.getOffset());
        ((com.tf.write.model.ModelActionMap)getSelection().getActionMap()).getAction("FieldUnlink")
            .actionPerformed(new ActionEvent(getSelection(), ActionEvent.ACTION_PERFORMED, "FieldUnlink"));
        
        // Fetch values.
        String address = "";
        String bookmark = null;
        // Only the active panel's values are read. For 1 the address stays empty and only a
        // bookmark name is set; for 0 and 2 the bookmark stays null.
        if (this.linkType == 0) {
            address = this.addressField.getText();
            
        } else if (this.linkType == 1) {
            // OK is enabled only while a LinkTarget node is selected, so the last path node holds
            // one here.
            Object[] nodes = documentTree.getSelectionPath().getPath();
            DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)nodes[nodes.length - 1];
            LinkTarget target = (LinkTarget)lastNode.getUserObject();
            com.tf.write.viewer.ui.dlg.BookmarkManager bookmarkFinder = new com.tf.write.viewer.ui.dlg.BookmarkManager(doc);
            
            // If creating bookmark or anchor link.
            boolean createBookmark = false;
            // There are three cases. Start -1 is the top entry, which uses _top and creates it. A
            // bookmark entry reuses its own name. A heading gets a fresh _Hlt name plus a new
            // bookmark, which loadExistingLink later maps back to the heading.
            if (target.start == -1) {
                bookmark = TOP_TARGET;
                createBookmark = true;
            } else if (target.bookmark) {
                bookmark = target.name;
            } else {
                bookmark = newBookmarkName();
                createBookmark = true;
            }
            
            // Create bookmark.
            if (createBookmark) {
                // The _top bookmark is added as an empty range at offset 0, and any selection edge
                // still at 0 is moved to offset 2.
                if (target.start == -1) {
                    bookmarkFinder.addBookmark(getSelection(), bookmark, 0, 0);
                    if (selectionFrom.getOffset() == 0) {
                        try {
                            selectionFrom = doc.createPosition(2);
                        } catch (LayoutException er) {
                            if(DebugLog.enabled){
                                DebugLog.check(false);
                            }
                        }
                    }
                    if (selectionTo.getOffset() == 0) {
                        try {
                            selectionTo = doc.createPosition(2);
                        } catch (LayoutException er) {
                            if(DebugLog.enabled){
                                DebugLog.check(false);
                            }
                        }
                    }
                } else {
                    // The new bookmark is zero length and sits at the heading's first offset.
                    bookmarkFinder.addBookmark(getSelection(), bookmark, target.start, target.start);
                }
            }
        } else if (this.linkType == 2) {
        
            address = "mailto:" + com.tf.write.model.field.MailtoUtil.getAddress(this.emailAddressField.getText());
            // Check if adding subject line.
            if (this.subjectField.getText().length() > 0) {
                address += "?subject=" + this.subjectField.getText();
            }
        }
        // The whole address, subject included, is escaped for a quoted argument. The screen tip is
        // escaped separately, and the bookmark name is written as is.
        String encAddress = com.tf.write.model.field.FieldStringUtil
            .escape(address);
        
        // Construct field string.
        String fieldString = " Hyperlink";
        if (encAddress.length() > 0) {
            fieldString += " \"" + encAddress + "\"";
        }
        if (screenTip != null) {
            fieldString += " \\o \"" + com.tf.write.model.field.FieldStringUtil.escape(screenTip) + "\"";
        }
        if (bookmark != null) {
            fieldString += " \\l \"" + bookmark + "\"";
        }
        fieldString += " ";

        // The Hyperlink style goes on the result text; Default Paragraph Font goes on the field
        // characters and the code string.
        Style linkStyles = doc.getFormats().getStyle("Hyperlink");
        Style anchorStyles = doc.getFormats().getStyle("Default Paragraph Font");
        
        // A missing style is only reported with a stack trace. Insertion continues, and the link
        // style is then left off the result.
        if (linkStyles == null || anchorStyles == null) {
            new Exception("있어야 하는 스타일이 없다. 이런 경우가 있어서는 안된다.").printStackTrace();
        }
        
        // If caret as only selection, insert the <display text>.
        if (selectionFrom.getOffset() == selectionTo.getOffset()) {
            // An empty display text inserts nothing, leaving an empty range that later sets
            // noResult.
            String displayText = this.displayTextField.getText();
            if (displayText.length() > 0) {
                try {
                    int newStart = selectionFrom.getOffset();
                    doc.insertString(selectionFrom.getOffset(), displayText, null);
                    // Update since insertion may change position instance.
                    selectionFrom = doc.createPosition(newStart);
                    
                    // When both edges sat at offset 0, the end is set explicitly to just after the
                    // inserted text; otherwise selectionTo stays the position created earlier.
                    if (selectionFrom.getOffset() == 0 && selectionTo.getOffset() == 0){
                        selectionTo = doc.createPosition(selectionFrom.getOffset() + displayText.length());
                    }
                } catch (LayoutException ex) {
                    ex.printStackTrace();
                }
            }
        }
       
        // set link character style to selection.
        if (selectionFrom.getOffset() != selectionTo.getOffset()) {
            // Marks the result text as inside the field and, when the style exists, gives it the
            // Hyperlink style.
            Attributes linkAttrs = new Attributes();
            ElementUtil.setInField(linkAttrs, true);
            if (linkStyles != null) {
                linkAttrs.addAttribute(ElementUtil.STYLE, linkStyles);
            }
            doc.applyCharacterAttributes(selectionFrom.getOffset(), selectionTo.getOffset() - selectionFrom.getOffset(), linkAttrs, false, true);
        }

        // Field begin.
        FieldChar fieldBegin = new FieldChar();
        // The pieces are written back to front: first a character at selectionTo, then the
        // separator, the code string and a final character, each at selectionFrom. Each later
        // insert therefore lands before the earlier ones. The finished run reads: final character,
        // code string, separator, result text, then the character from selectionTo.
        fieldBegin.setType(FieldChar.END);
        Attributes fieldBeginAttrs = new Attributes();

        // Field charstyle.
        
        ElementUtil.setFieldCode(fieldBeginAttrs, true);  
        ElementUtil.setInField(fieldBeginAttrs, true);      
        ElementUtil.setFieldChar(fieldBeginAttrs, fieldBegin);

        ElementUtil.setHidden(fieldBeginAttrs, false);

        fieldBeginAttrs.addAttribute(ElementUtil.STYLE, anchorStyles);
        
        try {
            // Recreating the position at the saved offset pins selectionTo on the character just
            // inserted.
            int oldStart = selectionTo.getOffset();
            doc.insertString(selectionTo.getOffset(), new String(XMLDocument.FIELD_BEGIN), null);
            selectionTo = doc.createPosition(oldStart);
            if (selectionFrom.getOffset() > oldStart) {
                // An empty range: selectionFrom moved past the new character too; put it back on it.
                selectionFrom = selectionTo;
            }
        } catch (LayoutException er) {
            er.printStackTrace();
            return;
        }
        // Makes the new character a field character with the code flag set and the Default
        // Paragraph Font style.
        doc.setCharacterAttributes(selectionTo.getOffset(), 1, fieldBeginAttrs, false);
        
        // Apply empty attributes to field begin and end characters inside the link range.
        for (int i = selectionFrom.getOffset(); i < selectionTo.getOffset();) {
            // Walks one character run at a time and clears only runs whose field char is BEGIN or
            // END. The loop bound stops before selectionTo, so the character just inserted there
            // is untouched.
            Element element = doc.getElement(i, XML.Tag.CHARACTER_RUN);
            if (ElementUtil.hasFieldChar(element.getAttributes())) {
                FieldChar fieldType = ElementUtil.getFieldChar(element.getAttributes());
                if (fieldType != null) {
                    if (fieldType.getType() == FieldChar.BEGIN
                        || fieldType
                            .getType() == FieldChar.END) {
                        Attributes attrs = new Attributes();
                        doc.setCharacterAttributes(element.getStartOffset(), 1, attrs, false);
                    }
                }
            }
            i = element.getEndOffset();
        }
        
        // Recorded before the separator goes in. An empty range means there is no result text,
        // which decides the FieldUpdate step below.
        boolean noResult = selectionFrom.getOffset() == selectionTo.getOffset();
        // Field middle.
        if (selectionFrom.getOffset() != selectionTo.getOffset()) {
            // A separator is written only when there is result text, so a link without text gets
            // code but no separator.
            FieldChar fieldMiddle = new FieldChar();
            fieldMiddle.setType(FieldChar.SEPARATOR);
            Attributes fieldMiddleAttrs = new Attributes();
            // Field charstyle.
            ElementUtil.setInField(fieldMiddleAttrs, true);    

            ElementUtil.setFieldChar(fieldMiddleAttrs, fieldMiddle);

            ElementUtil.setHidden(fieldMiddleAttrs, false);
            
            fieldMiddleAttrs.addAttribute(ElementUtil.STYLE, anchorStyles);
            try {
                int oldStart = selectionFrom.getOffset();
                doc.insertString(selectionFrom.getOffset(), new String(XMLDocument.FIELD_SEPARATOR), null);
                selectionFrom = doc.createPosition(oldStart);
            } catch (LayoutException er) {
                er.printStackTrace();
            }
            doc.setCharacterAttributes(selectionFrom.getOffset(), 1, fieldMiddleAttrs, false);
        }

        
        // Create field text run.
        Attributes textAttrs = new Attributes();
        textAttrs.addAttribute(ElementUtil.STYLE, anchorStyles);
        
        ElementUtil.setFieldCode(textAttrs, true);  
        ElementUtil.setInField(textAttrs, true);     
        ElementUtil.setHidden(textAttrs, false);

        // Add field text.
        try {
            // selectionFrom is pinned back to its start after each insert, so it always marks the
            // front of the field being built.
            int oldStart = selectionFrom.getOffset();
            doc.insertString(selectionFrom.getOffset(), fieldString, null);
            selectionFrom = doc.createPosition(oldStart);
        } catch (LayoutException er) {
            er.printStackTrace();
            return;
        }
        doc.setCharacterAttributes(selectionFrom.getOffset(),
            fieldString.length(), textAttrs, false);
        
        // Add field ending.
        FieldChar fieldEnd = new FieldChar();
        fieldEnd.setType(FieldChar.BEGIN);
        Attributes fieldEndAttrs = new Attributes();
        // Field charstyle.
        ElementUtil.setFieldCode(fieldEndAttrs, true);  
        ElementUtil.setInField(fieldEndAttrs, true);        

        ElementUtil.setFieldChar(fieldEndAttrs, fieldEnd);
        
        ElementUtil.setHidden(fieldEndAttrs, false);
        fieldEndAttrs.addAttribute(ElementUtil.STYLE, anchorStyles);

        try {
            int oldStart = selectionFrom.getOffset();
            doc.insertString(selectionFrom.getOffset(), new String(XMLDocument.FIELD_END), null);
            selectionFrom = doc.createPosition(oldStart);
        } catch (LayoutException er) {
            er.printStackTrace();
        }
        // This last character now sits first in the field run, at selectionFrom.
        doc.setCharacterAttributes(selectionFrom.getOffset(), 1, fieldEndAttrs, false);
        
        // If we have not replaced any selection.
        if (noResult) {

            // Puts the caret at the field start and runs the FieldUpdate action, given the
            // dialog's action context.
            getSelection().setCaretPosition(selectionFrom.getOffset());
            Action updState =  ((com.tf.write.model.ModelActionMap) getSelection().getActionMap())
                .getAction("FieldUpdate");
            ActionEvent updEvent = new ActionEvent(getSelection(), ActionEvent.ACTION_PERFORMED, "FieldUpdate");
            FieldUpdateAction field
                = (FieldUpdateAction)updState;
            field.setEditorKit(getActionContext());
            field.actionPerformed(updEvent);    
        }
        // Closes the edit begun before FieldUnlink.
        doc.endEdit();
        // The +1 includes the character at selectionTo, so the selection covers the new field from
        // its first character to its last.
        getSelection().select(selectionFrom.getOffset(), selectionTo.getOffset() + 1);
                
        closeDialog();
    }
    
    /**
     * Loads a webpage.
     */
    private void openWebsite() {
        // Opens a fixed web page in the system browser; any Throwable is printed instead of being
        // passed on.
        try {
            String url;
            
            url = "http://www.vendor.example";
            
            TFSystemUtil.openBrowser(url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Displays the file chooser.
     */
    private void browseFile() {
        // Opens a load dialog accepting files and directories, starting in the editor home
        // directory with the linkable filter; a cancel leaves the address unchanged.
        IFileDialog dialog = FileDialogFactory.createFileDialog(getOwnerFrame(), com.tf.write.resource.WriteResources.getString("IDMS_HL_LINK_TO_FILE")
            , FileDialog.LOAD, JFileChooser.FILES_AND_DIRECTORIES);
        dialog.setDirectory(com.tf.write.EditorFlags.getHomeDirectory());
        dialog.setFilter(com.tf.write.FileFilterTypes.LINKABLE, 1);
        dialog.setVisible(true);
        if (dialog.getResult() == JFileChooser.APPROVE_OPTION
        && dialog.getDirectory() != null
        && dialog.getFile() != null) {
            // Directory and file are joined with exactly one separator. With separator /, both
            // /home/a and /home/a/ plus doc.txt give /home/a/doc.txt.
            String dir = dialog.getDirectory();
            if (!dialog.getDirectory().endsWith(File.separator)) {
                dir = dir + File.separator;
            }
            this.addressField.setText(dir + dialog.getFile());
        }
        // Focus returns to the address field whether or not a file was chosen.
        this.addressField.requestFocus();
    }

    // Accessors used by the dialog's listener classes.
    static boolean setSuppressTextUpdate(InsertHyperlinkDialog dialog, boolean suppress) {
        // Returns the value it stored, so a caller can set the flag and use it in one expression.
        dialog.suppressTextUpdate = suppress;
        return suppress;
    }

    static JTextField getDisplayTextField(InsertHyperlinkDialog dialog) {
        return dialog.displayTextField;
    }

    static boolean isSuppressTextUpdate(InsertHyperlinkDialog dialog) {
        return dialog.suppressTextUpdate;
    }

    static JTextField getAddressField(InsertHyperlinkDialog dialog) {
        return dialog.addressField;
    }

    static void refreshOkButton(InsertHyperlinkDialog dialog) {
        dialog.updateOkButton();
    }

    static JTextField getEmailAddressField(InsertHyperlinkDialog dialog) {
        return dialog.emailAddressField;
    }

    static JTextField getSubjectField(InsertHyperlinkDialog dialog) {
        return dialog.subjectField;
    }

    static JTree getDocumentTree(InsertHyperlinkDialog dialog) {
        return dialog.documentTree;
    }

    static void performInsert(InsertHyperlinkDialog dialog) {
        // Runs the same insertion as the OK button, including closing the dialog.
        dialog.insertLink();
    }
}
