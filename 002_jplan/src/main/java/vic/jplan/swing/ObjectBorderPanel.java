/*
 * Wraps one component in a BorderLayout panel under a titled border. The constructor places the
 * component in the given area, NORTH by default, then builds the border from an etched base, the
 * title, left justification and top position. Each setter stores one property and calls
 * setPanelBorder. That method creates a fresh TitledBorder from all four current values, so
 * changes made through different setters combine.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * ObjectをPanelに入れ、境界線をつけられるＪcomponentを作成します。
 * Objectをコンストラクタの引数にいれ、インスタンスを生成すると自動的にそれを貼り付けるPanelの地域はＮＯＲＴＨです。
 * 他の地域に貼り付けたい場合は他のコンストラクタのObject でラベルのあとに地域をいれます。
 *
 * <br><b>使用例</b><br>
 * <code><pre>
 *
 * ObjectBorderPanel op = new ObjectBorderPanel("sorce",sorce,"Center");
 *
 * t=new JFrame("tree");
 * Container cont = t.getContentPane();
 *
 * cont.add(op,BorderLayout.CENTER);
 *
 * t.pack();
 * t.show();
 *
 * </pre></code>
 */


public class ObjectBorderPanel extends JPanel{

	protected TitledBorder titledBorder;
	protected Border titleBorder;
	protected String title;
	protected int justification;
	protected int position;
	protected String area;

	public ObjectBorderPanel(String title,Object component){
		this(title,component,BorderLayout.NORTH);
	}

	public ObjectBorderPanel(String title, Object component,String area){
		super();

		setLayout(new BorderLayout());

		this.area=area;

		// The Object is cast to Component, so any other type throws ClassCastException.
		add((Component)component, this.area);

		titleBorder = BorderFactory.createEtchedBorder();//初期値をセット
		this.title=title;
		justification=TitledBorder.LEFT;
		position=TitledBorder.TOP;

		setPanelBorder();
	}

	public void setTitleBorder(Border titleBorder){
		this.titleBorder=titleBorder;
		setPanelBorder();
	}

	public void setTitle(String title){
		this.title=title;
		setPanelBorder();
	}

	public void setJustification(int justification){

		this.justification=justification;
		setPanelBorder();

	}

	public void setPosition(int position){
		this.position=position;
		setPanelBorder();
	}

	private void setPanelBorder(){
		titledBorder=BorderFactory.createTitledBorder(titleBorder,title,justification,position);
		setBorder(titledBorder);
	}

	public void setArea(String area){
		this.area=area;
		setPanelBorder();
	}
}
