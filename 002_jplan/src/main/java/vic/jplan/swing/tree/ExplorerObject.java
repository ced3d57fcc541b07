/*
 * Holds a node's display text together with an optional text color, icon and attached object.
 * toString returns the text, so the text is what the tree shows and what the name checks in
 * ExplorerTreePanel and NameSortTreeNode compare. The cell editor reads the color and icon when
 * editing starts and builds a new instance from the edited text with that same color and icon.
 */
package vic.jplan.swing.tree;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * ツリーに格納するオブジェクトの基本クラスです。
 * 文字列だけでなく色やアイコン、関連づけるオブジェクトを
 * 管理します。
 */
public class ExplorerObject implements Serializable
{
    /**
     * A null color or icon means none was given. For a file node without an icon, the cell editor
     * then uses the renderer's leaf icon.
     */
    protected Color color = null;
    protected Icon icon = null;
    protected String string;
    protected Object userObject = null;
    
    /**
     * コンストラクタ
     */
    public ExplorerObject()
    {
        // The no-argument form starts with empty text rather than null.
        string = "";
    }
    /**
     * コンストラクタ
     * @param string オブジェクトの文字列
     */
    public ExplorerObject(String string)
    {
        this.string = string;
    }
    /**
     * コンストラクタ
     * @param string オブジェクトの文字列
     * @param color  オブジェクトの文字の色
     */
    public ExplorerObject(String string, Color color)
    {
        this.string = string;
        this.color = color;
    }
    /**
     * コンストラクタ
     * @param string オブジェクトの文字列
     * @param icon  オブジェクトアイコン
     */
    public ExplorerObject(String string, Icon icon)
    {
        this.string = string;
        this.icon = icon;
    }
    /**
     * コンストラクタ
     * @param string オブジェクトの文字列
     * @param color  オブジェクトの文字の色
     * @param icon  オブジェクトアイコン
     */
    public ExplorerObject(String string, Color color, Icon icon)
    {
        this.string = string;
        this.color = color;
        this.icon = icon;
    }
    /**
     * オブジェクトの文字列を設定します。
     */
    public void setString(String string)
    {
        this.string = string;
    }
    /**
     * オブジェクトの文字列を返します。
     */
    public String toString()
    {
        // This text is what the tree displays and what duplicate-name checks compare.
        return string;
    }
    /**
     * オブジェクトの文字の色を設定します。
     */
    public void setColor(Color color)
    {
        this.color = color;
    }
    /**
     * オブジェクトの文字の色を返します。
     */
    public Color getColor()
    {
        return color;
    }
    /**
     * オブジェクトのアイコンを設定します。
     */
    public void setIcon(Icon icon)
    {
        this.icon = icon;
    }
    /**
     * オブジェクトのアイコンを返します。
     */
    public Icon getIcon()
    {
        return icon;
    }
    /**
     * オブジェクトに関連するユーザーオブジェクトを設定します。
     */
    public void setUserObject(Object userObject)
    {
        // The attached object is kept apart from the text and has no effect on toString.
        this.userObject = userObject;
    }
    /**
     * オブジェクトに関連するユーザーオブジェクトを返します。
     */
    public Object getUserObject()
    {
        return userObject;
    }
}
