/*
 * Shows the items of an OptionSet as a three-column JTable, optionally beside an HTML info pane
 * laid out by an InfoLayout setting. The constructor builds the rows, then the table and layout,
 * and then registers this panel as an item listener of the set. applyModel retargets an existing
 * panel to another set by detaching views, clearing and rebuilding the rows, reloading the
 * renderer and editor values, recoloring and re-registering. Style, layout and check-column
 * settings are each looked up first in the per-instance map, then in the root set's properties,
 * and last in built-in defaults. Static accessors expose the private table, model, info text and
 * label helpers to the rest of the package.
 */
package app.layout.options;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.html.HTMLEditorKit;

class ItemTablePanel extends OptionBlock
{
	//******************************************************************************
	private static final Icon
		   rowIcon   =UiResources.getRowIcon()
		  ,headerIcon=UiResources.getHeaderIcon()
		;
	/**
	 * emptyHtml is the placeholder shown when there is no info text; it is a run of non-breaking
	 * spaces and two line breaks.
	 */
	private static final String labelKey=OptionItem.HEADER_KEY
		,nameKey =OptionValues.NAME_KEY
		,valueKey=OptionValues.VALUE_KEY
		,emptyHtml="<html>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<br><br>"+"</html>"
		;
	//******************************************************************************
	private JTable   table;
	private JEditorPane htmlPane;/* html表示部分 */
	private JComponent panel;

	private OptionSet optionSet;

	private CheckRenderer booleanRenderer;
	private DetailRenderer detailRenderer;
	private ValueEditor valueEditor;/*編集部*/

	private ItemTableModel tableModel;

	/**
	 * As a field initializer it runs before the constructor body, so createTable and applyColors
	 * can already read it.
	 */
	private final TableStyle defaultStyle=createDefaultStyle();
	//******************************************************************************
	ItemTablePanel(OptionSet root,OptionValues owner)
	{
		this(root,owner,null);
	}
	//******************************************************************************
	ItemTablePanel(OptionSet root,OptionValues owner,Map instanceStyle)
	{
		// The rows must exist before the table model is built. optionSet is stored last because
		// applyModel unregisters from whichever set it holds.
		populateRows(root);
		buildLayout(root,owner,instanceStyle);
		root.addItemListener(this);
		optionSet=root;
	}
	//******************************************************************************
	public Dimension getPanelPreferredSize()
	{
		return panel.getPreferredSize();
	}
	public void setPanelPreferredSize(Dimension d)
	{
		panel.setPreferredSize(d);
	}
	public JComponent getPanel()
	{
		return panel;
	}
	OptionSet getOwner()
	{
		return optionSet;
	}
	public Map getEditorValues()
	{
		return valueEditor.getValues();
	}
	//******************************************************************************
	public void applyModel(OptionSet root,Map instanceStyle,OptionValues owner)
	{
		/* 以前のオプションセットに関わるリソースを解放 */
		{
			// Walks the view tree depth-first, using this list as a stack, and detaches every
			// ItemView from its source so that the old set stops updating it.
			java.util.List block=new ArrayList();
			block.add(this);
			while (!block.isEmpty())
			{
				ViewNode node=(ViewNode)block.remove(block.size()-1);
				if (node.getChildCount()>0)
				{
					Iterator it=node.children();
					while (it.hasNext())
					{
						Object o=it.next();
						if (o instanceof ItemView)
						{
							ItemView item=((ItemView)o);
							item.getSource().removeView(item);
						}
						if (o instanceof ViewNode)
						{
							block.add(o);
						}
					}
				}
			}
		}
		// Rows are cleared and the old set is unregistered before the new rows are built, so no
		// events from the old set reach the rebuilt table.
		clearRows();
		/* 以前のオプションセットへの登録を解除 */
		optionSet.removeItemListener(this);
		/* 新しいオプションセットにしたがって、データテーブルを構築 */
		populateRows(root);
		/* レンダラやエディタの表現形式を再構築 */
		booleanRenderer.setCheckState(owner.getCheckState());
		valueEditor.setStyle(instanceStyle);
		refreshRenderers();
		/* 現在の値を、新しく構築されたテーブルに設定 */
		updateValues(root,owner);
		/* 色を変更 */
		applyColors(root,instanceStyle);

		// Fired only after the rows and values are rebuilt, so the table re-reads a complete
		// model.
		tableModel.fireTableDataChanged();
		root.addItemListener(this);
		optionSet=root;
	}
	public void cancelEditing()
	{
		// Cancelling rather than stopping discards any value still being edited.
		if (table.isEditing())
		{
			table.getCellEditor().cancelCellEditing();
		}
	}
	public void setReadOnly(boolean readOnly)
	{
		applyReadOnly(readOnly,this);
	}
	public void setEnabledAll(boolean b)
	{
		applyEnabled(b,this);
	}
	//******************************************************************************
	/**======================
	* htmlテーブルの色設定
	*/
	private TableStyle createDefaultStyle()
	{
		// Each table and info color falls back to the generic Table.* look-and-feel color, and the
		// grid and viewport fall back to the panel background.
		Color background1=UiResources.getColor("Panel.background"      ,Color.gray      );
		Color background2=UiResources.getColor("Table.background",Color.white     );
		Color foreground1=UiResources.getColor("Table.foreground",Color.black     );
		Color selectback=UiResources.getColor("Table.selectionBackground",new Color(204, 204, 255)/*Default*/);
		Color selectfore=UiResources.getColor("Table.selectionForeground",Color.black   /*Default*/);
		TableStyle style=OptionValues.createStyle();
		style.infoBackground=UiResources.getColor("TableEditor.info.background",background2);
		style.infoForeground=UiResources.getColor("TableEditor.info.foreground",foreground1);
		style.infoSelectionBackground=UiResources.getColor("TableEditor.info.selectionBackground",selectback);
		style.infoSelectionForeground=UiResources.getColor("TableEditor.info.selectionForeground",selectfore);
		style.tableBackground=UiResources.getColor("TableEditor.table.background",background2);
		style.tableForeground=UiResources.getColor("TableEditor.table.foreground",foreground1);
		style.tableSelectionBackground=UiResources.getColor("TableEditor.table.selectionBackground",selectback);
		style.tableSelectionForeground=UiResources.getColor("TableEditor.table.selectionForeground",selectfore);
		///////////////////////////////////////////////////////////////////////////////
		style.gridColor =UiResources.getColor("TableEditor.table.gridColor",background1);
		style.viewportBackground=UiResources.getColor("TableEditor.table.viewportBackground",background1);
		return style;
	}
	//******************************************************************************
	private void populateRows(OptionSet root)
	{
		// A single unnamed group is shown as flat item rows. Otherwise each group gets a GroupRow
		// holding its items, so two groups give two group rows. Each item is linked back to its
		// row through setRow.
		int groupCount=root.getGroupCount();
		/*
		名前のないグループが一つだけのときはグループ行を作らない
		*/
		if (groupCount==1 && root.getGroup(0).getName().length()==0)
		{
			OptionSection rowSet=root.getGroup(0);
			int rowCount=rowSet.getItemCount();
			for (int j=0;j<rowCount;++j)
			{
				OptionItem item=rowSet.getItem(j);
				ItemRow row=ItemRow.of(item);
				addRow(row);
				item.setRow(row);
			}
		}
		else for (int i=0;i<groupCount;++i)
		{
			OptionSection rowSet=root.getGroup(i);
			GroupRow row=new GroupRow(rowSet);
			addRow(row);
			int rowCount=rowSet.getItemCount();
			for (int j=0;j<rowCount;++j)
			{
				OptionItem item=rowSet.getItem(j);
				ItemRow itemRow=ItemRow.of(item);
				row.add(itemRow);
				item.setRow(itemRow);
			}
		}
	}

	//******************************************************************************
	private JComponent buildLayout(final OptionSet root,final OptionValues owner,Map instanceStyle)
	{
		// The table is created first, because createTable also creates tableModel and the
		// renderers and editor that the rest of the panel uses.
		table =createTable(root,owner,instanceStyle);
		/* テーブル部分 */
		JScrollPane treePart =new JScrollPane(table);
		/* htmlパートのレイアウト構成は、引数の指定を優先し、なければルートの設定を使う */
		Object viewConfig=instanceStyle==null?null:instanceStyle.get(OptionValues.LAYOUT_KEY);
		if (!(viewConfig instanceof InfoLayout))
		{
			viewConfig=root.getProperty(OptionValues.LAYOUT_KEY);
		}
		if (!(viewConfig instanceof InfoLayout))
		{
			viewConfig=InfoLayout.DEFAULT;
		}
		/* テーブルを描画 */
		panel=new JPanel(new BorderLayout());
		// With NONE, htmlPane stays null, and both setInfoText and applyColors check for this.
		if (InfoLayout.NONE==viewConfig)
		{
			panel.add(treePart,BorderLayout.CENTER);
			applyColors(root,instanceStyle);
			return panel;
		}
		/* html表示部分を描画 */
		htmlPane=new JEditorPane("text/html",emptyHtml);
		htmlPane.setEditable(false);
		/* 水平か垂直か */
		int orientation
			=InfoLayout.LEFT==viewConfig
			||InfoLayout.RIGHT==viewConfig
			?JSplitPane.HORIZONTAL_SPLIT
			:JSplitPane.VERTICAL_SPLIT;

		JSplitPane splitPane;
		if (InfoLayout.LEFT==viewConfig
			||InfoLayout.TOP==viewConfig)
		{
			splitPane
				=new JSplitPane
				 (orientation
				 ,new JScrollPane(htmlPane)
				 ,treePart);
			// With weight 0, extra space goes to the second component, the table; the branch below
			// puts the table first and uses weight 1 for the same effect.
			splitPane.setResizeWeight(0.0);
			splitPane.setOneTouchExpandable(true);
			panel.add(splitPane,BorderLayout.CENTER);
			// applyColors is called only after the table is wrapped in its scroll pane, because it
			// finds the viewport by walking up from the table.
			applyColors(root,instanceStyle);
			return panel;
		}
		splitPane
			=new JSplitPane
			 (orientation
			 ,treePart
			 ,new JScrollPane(htmlPane));
		splitPane.setResizeWeight(1.0);
		splitPane.setOneTouchExpandable(true);
		panel.add(splitPane,BorderLayout.CENTER);
		applyColors(root,instanceStyle);
		return panel;
	}
	private JTable createTable(OptionSet root,OptionValues owner,Map instanceStyle)
	{
		// The check column is shown only when the resolved setting is Boolean.TRUE; a missing or
		// non-Boolean value hides it.
		Object showBoolean=instanceStyle==null?null:instanceStyle.get(OptionValues.SHOW_CHECK_KEY);
		if (!(showBoolean instanceof Boolean))
		{
			showBoolean=root.getProperty(OptionValues.SHOW_CHECK_KEY);
		}
		/* データテーブル */
		tableModel  =new ItemTableModel(this);
		detailRenderer=new DetailRenderer(defaultStyle.gridColor);
		valueEditor   =new ValueEditor(instanceStyle);
		booleanRenderer      =new CheckRenderer(owner.getCheckState(),Boolean.TRUE.equals(showBoolean));

		JTable theTable=new JTable(tableModel);
		theTable.getSelectionModel().addListSelectionListener(new SelectionHandler(this));
		addPreferenceListener("ItemEditor.fontName",new FontUpdater(theTable));

		// This must run after detailRenderer and valueEditor are created, because it writes the
		// initial values into them.
		updateValues(root,owner);
		// The icon column gets a fixed, non-resizable width. For example, a 16-pixel row icon and
		// a row height of 16 give max(18, 16) = 18.
		int iconSize=Math.max(rowIcon.getIconWidth()+2,theTable.getRowHeight());
		TableColumnModel colM=theTable.getColumnModel();
		TableColumn column=colM.getColumn(0);
		column.setMinWidth(iconSize);
		column.setPreferredWidth(iconSize);
		column.setMaxWidth(iconSize);
		column.setResizable(false);
		column.setCellRenderer(new IconColumnRenderer(defaultStyle.gridColor));
		// Column 1 holds the check state and column 2 the item detail; column 2 is the only one
		// given an editor.
		colM.getColumn(1).setCellRenderer(booleanRenderer);
		column=colM.getColumn(2);
		column.setCellRenderer(detailRenderer);
		column.setCellEditor(valueEditor);

		return theTable;
	}
	private void refreshRenderers()
	{
		// Drops values cached for the previous set before updateValues fills in the new ones.
		detailRenderer.clear();
		valueEditor.clear();
	}
	private void updateValues(OptionSet root,OptionValues owner)
	{
		// Walks every group whether or not group rows were created. The renderer gets the display
		// value and the editor gets the raw value.
		int groupCount=root.getGroupCount();
		for (int i=0;i<groupCount;++i)
		{
			OptionSection rowSet=root.getGroup(i);
			int rowCount=rowSet.getItemCount();
			for (int j=0;j<rowCount;++j)
			{
				OptionItem item=rowSet.getItem(j);
				detailRenderer.setValue(item
						,owner.getDisplayValue(item));
				valueEditor.
					setValue(
					 item
					,owner.getValue(item));
			}
		}
	}
	private void setInfoText(String htmlText)
	{
		if (htmlPane!=null)
		{
			// Empty text shows the placeholder, text already starting with an html tag is used as
			// is, and any other text is wrapped in html tags.
			if (htmlText==null || htmlText.length()<=0)
			{
				htmlPane.setText(emptyHtml);
			}
			else if (BasicHTML.isHTMLString(htmlText))
			{
				htmlPane.setText(htmlText);
			}
			else htmlPane.setText("<html>"+htmlText+"</html>");
			// Moving the caret to the start scrolls the pane back to the top for the new text.
			htmlPane.setCaretPosition(0);
		}
	}
	//******************************************************************************
	private static String getItemLabel(OptionItem item)
	{
		// An empty or missing header gives just the name; header "Net" with name "Port" gives
		// "Net.Port".
		String header=(String)item.getAttribute(labelKey);
		if (header==null || header.length()<=0)
		{
			return getItemName(item);
		}
		return new StringBuffer(header
			  ).append('.'
			  ).append(getItemName(item)).toString();
	}
	private static String getItemName(OptionItem item)
	{
		// The display-name attribute is used only when it is a String; otherwise the item's own
		// name is shown.
		Object itemName=item.getAttribute(OptionValues.DISPLAY_NAME_KEY);
		return itemName instanceof String?
			(String)itemName:item.getName();
	}
	private void applyColors(OptionSet root,Map instanceStyle)
	{
		String styleName = OptionValues.STYLE_KEY;
		Object patern=instanceStyle==null?
			null:instanceStyle.get(styleName);
		if (!(patern instanceof TableStyle))
		{
			patern=root.getProperty(styleName);
		}
		TableStyle style=
			patern instanceof TableStyle?(TableStyle)patern
			:defaultStyle;
		Color background2;
		Color color;
		Container parent;
		// Each color falls back individually to the default style when the chosen style leaves it
		// null.
		background2 =style.tableBackground!=null?style.tableBackground: defaultStyle.tableBackground;
		table.setBackground(background2);
		color       =style.tableForeground!=null?style.tableForeground: defaultStyle.tableForeground;
		table.setForeground(color);
		color       =style.tableSelectionBackground!=null? style.tableSelectionBackground:defaultStyle.tableSelectionBackground;
		table.setSelectionBackground(color);
		color       =style.tableSelectionForeground!=null? style.tableSelectionForeground:defaultStyle.tableSelectionForeground;
		table.setSelectionForeground(color);
		color       =style.gridColor!=null?style.gridColor: defaultStyle.gridColor;
		table.setGridColor(color);
		background2 =style.viewportBackground!=null?style.viewportBackground: defaultStyle.viewportBackground;
		parent=table.getParent();
		// Climbs from the table to the first JViewport or JScrollPane and colors the viewport,
		// which shows where the table has no rows.
		while (parent!=null)
		{
			if (parent instanceof JViewport)
			{
				parent.setBackground(background2);
				break;
			}
			if (parent instanceof JScrollPane)
			{
				JViewport viewport
					=((JScrollPane)parent).getViewport();
				viewport.setBackground(background2);
				break;
			}
			parent=parent.getParent();
		}
		if (htmlPane!=null)
		{
			background2 =style.infoBackground!=null?style.infoBackground: defaultStyle.infoBackground;
			htmlPane.setBackground(background2);
			color       =style.infoForeground!=null?style.infoForeground: defaultStyle.infoForeground;
			htmlPane.setForeground(color);
			StyleContext sc
				=((HTMLEditorKit)htmlPane.getEditorKit()
				 ).getStyleSheet();
			// Also sets the body color in the kit's style sheet, which styles the rendered HTML
			// text; HTMLEditorKit shares one default style sheet across instances unless another
			// is set.
			StyleConstants.setForeground(sc.getStyle("body"),color);
			background2 =style.infoSelectionBackground!=null?style.infoSelectionBackground: defaultStyle.infoSelectionBackground;
			htmlPane.setSelectionColor(background2);
			color       =style.infoSelectionForeground!=null?style.infoSelectionForeground: defaultStyle.infoSelectionForeground;
			htmlPane.setSelectedTextColor(color);
		}
	}
	//******************************************************************************
	static JTable getTable(ItemTablePanel tP)
	{
		return tP.table;
	}
	static void setInfoTextOf(ItemTablePanel tP,String htmlText)
	{
		tP.setInfoText(htmlText);
	}
	static ItemTableModel getTableModel(ItemTablePanel tP)
	{
		return tP.tableModel;
	}
	static String getLabel(OptionItem item)
	{
		return getItemLabel(item);
	}
	static String getValueKey()
	{
		return valueKey;
	}
	static String getNameKey()
	{
		return nameKey;
	}
	static Icon getHeaderIcon()
	{
		return headerIcon;
	}
	static Icon getRowIcon()
	{
		return rowIcon;
	}
}
