/*
 * Shows a SQL statement and its result set in a tabbed panel: the Query tab holds the read-only
 * statement text, and the Result tab holds a read-only table built column by column from the
 * QueryResults rows. Column widths live in the shared widths array: calcSizes fills it, setSizes
 * copies it to the table columns, and the custom header buttons copy it to their own sizes, so
 * those three must stay in step after any resize. Clickable header buttons select whole columns or
 * rows, separators in the column header resize by drag or autosize on double-click, and the corner
 * button selects everything.
 */
package com.drametia.gui.custom;

import com.drametia.core.db.QueryResults;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Result data view
 *
 */
public class JTSQLDResultPanel extends javax.swing.JPanel
{
    private static Logger logger=Logger.getLogger(JTSQLDResultPanel.class);

    /**
     * Empty overrides keep JTable from installing its own header into the scroll pane when it is
     * added, so the custom panel set by setColummHeader stays as the column header.
     */
    JTable jtResult=new JTable() {
        protected void configureEnclosingScrollPane() {}
        protected void unconfigureEnclosingScrollPane() {}
    };
    QueryResults res=null;
    /**
     * Pixel width per column, indexed like the metadata; read by setSizes and by the header
     * buttons.
     */
    int widths[];

    public JTSQLDResultPanel(String Q,QueryResults res)
    {
        try
        {
            // Builds the tabs with Result at index 0 and Query at index 1; the null branch below
            // relies on that order to drop only the Result tab.
            this.initComponents();
            // Query
            JTextPane queryTextPane=new JTextPane();
            queryTextPane.setText(Q);
            queryTextPane.setEditable(false);
            jspQ.setViewportView(queryTextPane);
            // Result
            if(null==res)
            {
                // no result
                jTabbedPane1.removeTabAt(0);
            }else{
                this.res=res;
                this.jtResult.setRowSelectionAllowed(true);
                this.jtResult.setColumnSelectionAllowed(true);
                widths=new int[res.getMetaData().length];
                // Creating columns
                Hashtable columnVectors=new Hashtable();
                // Transposes rows into one Vector per column, keyed by the column index as a
                // string; vectors are created from the first row's length, so every row is
                // expected to have that many values.
                for(int i=0;i<res.getData().size();i++)
                {
                    String[] s=res.getData().get(i);
                    if(0==i)
                    {
                        for(int h=0;h<s.length;h++)
                        {
                            columnVectors.put(""+h, new Vector());
                        }
                    }
                    for(int h=0;h<s.length;h++)
                    {
                        Vector column=(Vector)columnVectors.get(""+h);
                        column.add(s[h]);
                    }
                }
                // Setting model
                DefaultTableModel model=new DefaultTableModel()
                {
                    public boolean isCellEditable(int row, int col)
                    {
                        return false;
                    }
                };
                // Rows must exist before addColumn fills each column with its vector.
                model.setRowCount(res.getData().size());
                for(int i=0;i<res.getMetaData().length;i++)
                {
                    model.addColumn("<HTML>"+res.getMetaData()[i].getName(), (Vector)columnVectors.get(""+i));
                }
                jtResult.setModel(model);
                jtResult.setAutoResizeMode(jtResult.AUTO_RESIZE_OFF);
                // At this point the table is not displayable, so getGraphics returns null and
                // every column gets the 70 px default until a separator is double-clicked.
                calcSizes(-1);
                setSizes(-1);
                // Headers
                jtResult.setTableHeader(null);
                setColummHeader();
                setRowHeader();
                jScrollPane1.setViewportView(jtResult);
                JButton b=new JButton();
                b.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(java.awt.event.ActionEvent e)
                    {
                        jtResult.selectAll();
                        jtResult.requestFocus();
                    }
                });
                jScrollPane1.setCorner(jScrollPane1.UPPER_LEFT_CORNER, b);
            }
        }catch(Exception ee)
        {
            // Any failure during building is only logged, leaving the panel with whatever was
            // built so far.
            logger.warn(ee);
        }
    }

    /**
     * col of -1 means every column, otherwise only that one; e.g. with 3 columns, -1 runs i=0..2
     * and 1 runs i=1 only. Width is the widest rendered text plus 10 px: an advance of 22 gives
     * 32, which is raised to the 40 px minimum; a column with no measurable text gets 70.
     */
    void calcSizes(int col)
    {
        for(int i=-1==col?0:col;i<(-1==col?res.getMetaData().length:col+1);i++)
        {
            // Calculate column width
            widths[i]=0;
            for(int h=0;h<jtResult.getRowCount();h++)
            {
                Object o=jtResult.getValueAt(h,i);
                String s=null!=o?o.toString():null;
                if(null!=s && 0<s.length())
                {
                    Graphics2D g=(Graphics2D)jtResult.getGraphics();
                    if(null!=g)
                    {
                        FontRenderContext frc=g.getFontRenderContext();
                        TextLayout tl=new TextLayout(s, jtResult.getFont(), frc);
                        int wi=(int)tl.getAdvance()+10;
                        if(wi>widths[i]) widths[i]=wi;
                    }
                }
            }
            if(0==widths[i]) widths[i]=70;
            else if(40>widths[i]) widths[i]=40;
        }
    }

    /**
     * Same -1 or single-column range as calcSizes; with auto-resize off the preferred width
     * becomes the shown width, capped at 1000.
     */
    void setSizes(int col)
    {
        for(int i=-1==col?0:col;i<(-1==col?res.getMetaData().length:col+1);i++)
        {
            jtResult.getColumnModel().getColumn(i).setMaxWidth(1000);
            jtResult.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        }
    }

    /**
     * Lays out one button and one 4 px separator per column with no gaps. A later column's button
     * is widths[i]-4, so button plus separator spans exactly the column, e.g. 66+4=70; the first
     * button is widths[0]-2.
     */
    void setColummHeader()
    {
        JPanel panel=new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        for(int i=0;i<res.getMetaData().length;i++)
        {
            final int idx=i;
            // Panel
            JSeparator sep=new JSeparator();
            sep.setPreferredSize(new Dimension(4,12));
            // Header column
            final JButton b=new JButton();
            b.setMaximumSize(new Dimension(1000,1000));
            b.setMinimumSize(new Dimension(40,12));
            b.setContentAreaFilled(false);
            b.setPreferredSize(new Dimension(widths[i]-(0==i?2:4),12));
            b.setMargin(new Insets(1,1,1,1 ));
            b.setBorder(null);
            b.setFont(new Font("Arial", Font.PLAIN, 10));
            b.setText(res.getMetaData()[i].getName());
            b.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    // Without shift, src equals idx and only the clicked column is selected; with
                    // column 1 selected, a shift-click on column 4 selects columns 1 to 4.
                    int src=idx;
                    // shift + mouse button 1: extend selection from the selected column
                    if(0<=jtResult.getSelectedColumn() && 17==e.getModifiers())
                    {
                        src=jtResult.getSelectedColumn();
                    }
                    // Skipped for an empty table, since the interval 0 to -1 is invalid.
                    if(0<jtResult.getRowCount())
                    {
                        jtResult.setRowSelectionInterval(0,jtResult.getRowCount()-1);
                        jtResult.setColumnSelectionInterval(Math.min(idx,src),Math.max(idx,src));
                        jtResult.requestFocus();
                    }
                }
            });
            panel.add(b);
            // Separator
            sep.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            sep.setOrientation(JSeparator.VERTICAL);
            sep.setBackground(Color.black);
            sep.addMouseListener(new java.awt.event.MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    // Double-click re-measures this column now that the table can be drawn, then
                    // resizes both the column and its header button.
                    if(2==e.getClickCount())
                    {
                        calcSizes(idx);
                        setSizes(idx);
                        b.setPreferredSize(new Dimension(widths[idx]-(0==idx?2:4),12));
                        panel.revalidate();
                    }
                    if(1==e.getClickCount())
                    {
                        x=e.getX();
                    }
                }

                public void mouseReleased(MouseEvent e)
                {
                    // The release of a double-click returns here, so it is not also applied as a
                    // drag.
                    if(1!=e.getClickCount()) return;
                    // Drag distance in separator coordinates, e.g. pressed at 2 and released at 32
                    // widens the column by 30 px, never below 40.
                    x=e.getX()-x;
                    widths[idx]+=x;
                    if(40>widths[idx])
                    {
                        widths[idx]=40;
                    }
                    setSizes(idx);
                    b.setPreferredSize(new Dimension(widths[idx]-(0==idx?2:4),12));
                    panel.revalidate();
                }
            });
            panel.add(sep);
        }
        jScrollPane1.setColumnHeaderView(panel);
    }

    // Mouse x position on separator press, then the drag distance on release
    int x;

    void setRowHeader()
    {
        JPanel panel=new JPanel();
        FlowLayout l=new FlowLayout();
        l.setAlignment(FlowLayout.LEFT);
        l.setVgap(0);
        l.setHgap(0);
        panel.setLayout(l);
        // Each 40 px button fills the 40 px width, so FlowLayout wraps every one to a new line,
        // stacking them vertically; a button height equal to the row height keeps each label
        // beside its row.
        panel.setMaximumSize(new Dimension(40,500000));
        panel.setPreferredSize(new Dimension(40,500000));
        for(int i=0;i<res.getData().size();i++)
        {
            final int idx=i;
            // Header row
            JButton b;
            b=new JButton();
            b.setPreferredSize(new Dimension(40,jtResult.getRowHeight()));
            b.setMargin(new Insets(1,1,1,1 ));
            b.setContentAreaFilled(false);
            b.setFont(new Font("Arial", Font.PLAIN, 10));
            // Labels are 1-based while idx stays 0-based for selection.
            b.setText(""+(i+1));
            b.setBorder(null);
            b.setHorizontalAlignment(SwingConstants.RIGHT);
            panel.add(b);
            b.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    int src=idx;
                    // shift + mouse button 1: extend selection from the selected row
                    if(0<=jtResult.getSelectedRow() && 17==e.getModifiers())
                    {
                        src=jtResult.getSelectedRow();
                    }
                    if(0<jtResult.getColumnCount())
                    {
                    // Mirrors the column header: all columns, rows from idx to the shift-click
                    // source.
                    jtResult.setColumnSelectionInterval(0,jtResult.getColumnCount()-1);
                    jtResult.setRowSelectionInterval(Math.min(idx,src),Math.max(idx,src));
                    jtResult.requestFocus();
                    }
                }
            });
        }
        jScrollPane1.setRowHeaderView(panel);
    }

    private void initComponents() // GEN-BEGIN:initComponents
    {
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        jspQ = new javax.swing.JScrollPane();
        setLayout(new java.awt.GridBagLayout());
        setPreferredSize(new Dimension(100,100));
        jTabbedPane1.setTabPlacement(javax.swing.JTabbedPane.LEFT);
        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setForeground(new java.awt.Color(255, 255, 255));
        jTabbedPane1.addTab("Result", jScrollPane1);
        jTabbedPane1.addTab("Query", jspQ);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jTabbedPane1, gridBagConstraints);
    } // GEN-END:initComponents
    private javax.swing.JScrollPane jScrollPane1 = null;
    private javax.swing.JTabbedPane jTabbedPane1 = null;
    private javax.swing.JScrollPane jspQ = null;
}
