package vic.jplan.swing;

import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * 複数行の表示可能なラベルコンポーネントを作成します．
 *
 * <br><b>使用例</b><br>
 * <code><pre>
 * MultiLineLabel ml=new MultiLineLabel("Java Language is at the\ncompany of a developement in. .");
 *
 * JFrame f=new JFrame("MultiLineLabel");
 * Container con=f.getContentPane();
 * con.add(ml,BorderLayout.NORTH);
 * f.pack();
 * f.show();
 * </pre></code>
 */
public class MultiLineLabel extends JComponent {
	public static final String SEPARATOR_STRING = "\n";

	private Vector labels;
	private GridLayout gridLayout;

	public MultiLineLabel(String labelText){
		// StringTokenizer drops empty tokens, so "a\n\nb" gives two lines, not three.
		StringTokenizer texts=new StringTokenizer(labelText,SEPARATOR_STRING);
		int tokenCnt=texts.countTokens();
		// Empty text or text of only newlines leaves no layout and no child labels.
		if(tokenCnt==0){
			return;
		}
		// The row count is fixed here at one row per line.
		gridLayout=new GridLayout(tokenCnt,1);
		setLayout(gridLayout);
		labels=new Vector();

		while(texts.hasMoreTokens()){
			JLabel label=new JLabel(texts.nextToken());
			labels.addElement(label);
			add(label);
		}
	}
}
