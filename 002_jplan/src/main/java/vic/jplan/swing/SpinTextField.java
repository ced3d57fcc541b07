/*
 * A spin control for int numbers: a text field that accepts digits only, with a vertical scroll
 * bar on its east edge as spin buttons. The shorter constructors fill in a start of 0, the full
 * int range and a step of 1. The four-argument constructor sets the range, columns, document limit
 * and starting text in that order. Scroll-bar drags and the arrow keys both call upValue and
 * downValue. These step by the extent, wrap around at the range ends, fill empty text through
 * setNullText and move out-of-range text to an end.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JScrollBar;
import javax.swing.JTextField;

import vic.jplan.util.StringObject;

public class SpinTextField extends JTextField implements AdjustmentListener
{

	/**
	 * Kept at SPIN_VALUE between events, so each change is read as a direction from that centre.
	 */
	private JScrollBar scrl;
	private int maxvalue;
	private int minvalue;
	private int extent;
	/**
	 * STR_EMPTY marks "no default"; setDefaultValue stores only int strings, so the later
	 * Integer.parseInt succeeds.
	 */
	private String defaultValue;
	/**
	 * Receives the number-mode restriction and a length limit equal to the longest range bound
	 * string.
	 */
	private LimitedDocument doc;
	private int limitLength;
	private StringObject restriction;
	/**
	 * Lets isValidRange accept empty text when set.
	 */
	private boolean isTextLengthZero = false;
	private int DEFAULT_SIZE = 2;
	private int SPIN_EXT = 1;
	private int SPIN_VALUE = 10;
	private String STR_EMPTY = "";
	private int SPIN_HEIGTH = 25;

	public SpinTextField()
	{
		this(0);
	}

	public SpinTextField(int def)
	{
		this(def, Integer.MAX_VALUE, Integer.MIN_VALUE, 1);
	}

	public SpinTextField(int def, int max, int min)
	{
		this(def, max, min, 1);
	}

	public SpinTextField(int def, int max, int min, int ext)
	{
		super();
		maxvalue = max;
		minvalue = min;
		setExtent(ext);
		// Uses max and min as passed in, before setRangeValue puts them in order.
		this.setColumns(limitLength());
		restriction = new StringObject("");
		restriction.setCheckMode(StringObject.NUMBER);
		doc = new LimitedDocument(this, restriction);
		this.setDocument(doc);
		defaultValue = STR_EMPTY; // 表示无defaultValue

		// Centre 10 in 0 to 100 with a visible amount of 1, so either arrow can move off it.
		scrl = new JScrollBar(JScrollBar.VERTICAL, SPIN_VALUE, SPIN_EXT, 0, 100);
		scrl.addAdjustmentListener(this);
		// 若在Vista need resize Preferred size
		this.setLayout(new BorderLayout());
		this.add(scrl, BorderLayout.EAST);
		if (this.isVista())
		{
			Dimension d = this.getPreferredSize();
			d.setSize(d.getWidth(), SPIN_HEIGTH);
			this.setPreferredSize(d);
		}
		// Ordering the bounds first keeps limitLength and the wrap checks in step with the real
		// min and max.
		this.setRangeValue(min, max);
		doc.setLimit(limitLength());
		setTextValue(def);

		this.addMouseListener(new _MouseAdapter());

		// 输入FOCUS时,按向下键可以减少数字,按向上则增加数字
		this.addKeyListener(new KeyListener()
		{
			// Arrow keys spin the value: Down goes through downValue, Up through upValue.
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_DOWN)
					downValue();
				else if (e.getKeyCode() == KeyEvent.VK_UP)
					upValue();
			}

			public void keyReleased(KeyEvent e)
			{
			}

			public void keyTyped(KeyEvent e)
			{
			}
		});

	} // SpinTextField() end

	private boolean isVista()
	{
		if (System.getProperty("os.name").toUpperCase().startsWith("WINDOWS VISTA"))
		{
			return true;
		}
		return false;
	}

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		// The setValue reset fires a further TRACK event at SPIN_VALUE, which changes nothing.
		if (e.getAdjustmentType() == AdjustmentEvent.TRACK)
		{
			int num = scrl.getValue();
			// A value above the centre means a downward move, so the number is stepped down.
			if (num > SPIN_VALUE)
				downValue();
			else if (num < SPIN_VALUE)
				upValue();
			scrl.setValue(SPIN_VALUE);
		}
	}

	// 置于Linux 下时栏位多加长度
	public void setColumns(int size)
	{
		// Adds 4 columns on Linux and 2 elsewhere on top of the digit count.
		if (System.getProperty("os.name").toUpperCase().startsWith("LINUX"))
			super.setColumns(size + 4);
		else
			super.setColumns(size + 2);
	}

	public int getColumns()
	{
		return super.getColumns();
	}

	// 取最小值与最大值字串长度中较长者
	private int limitLength()
	{
		Dimension d = getRangeValue();
		// With the default full int range, "-2147483648" has 11 characters and "2147483647" has
		// 10, so the limit is 11.
		int min = Integer.toString(d.width).length();
		int max = Integer.toString(d.height).length();

		if (max >= min)
			return max;
		else
			return min;
	}

	public void setRangeValue(int minValue, int maxValue)
	{
		if (maxValue >= minValue)
		{
			maxvalue = maxValue;
			minvalue = minValue;
		}
		else
		// 倘若 max < min,把两数顺序对调
		{
			maxvalue = minValue;
			minvalue = maxValue;
		}

	}

	public void setRangeValue(Dimension minMax)
	{
		setRangeValue(minMax.width, minMax.height);
	}

	public Dimension getRangeValue()
	{
		// Width holds min and height holds max.
		return new Dimension(minvalue, maxvalue);
	}

	public void setExtent(int ext)
	{
		this.extent = ext;
	}

	public int getExtent()
	{
		return this.extent;
	}

	public void setDefaultValue(int defaultValue)
	{
		this.defaultValue = String.valueOf(defaultValue);
	}

	public String getDefaultValueByString()
	{
		return this.defaultValue;
	}

	/**
	 * Returns 0 for null or non-numeric text, so a real 0 looks the same.
	 */
	public int getTextValue()
	{
		int num;
		try
		{
			num = Integer.parseInt(getText());
		}
		catch (NullPointerException e)
		{
			num = 0;
		}
		catch (NumberFormatException e)
		{
			num = 0;
		}
		return num;
	}

	public String getTextStringValue()
	{
		return getText();
	}

	public void setTextValue(int num)
	{
		setText(Integer.toString(num));
	}

	public void setTextStringValue(String str)
	{
		setText(str);
	}

	public void clearTextValue()
	{
		// Empties the field; the next spin fills it through setNullText.
		setText(null);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// The bar is disabled along with the field, so it can no longer spin a disabled field.
		scrl.setEnabled(enabled);
		scrl.setRequestFocusEnabled(enabled);
	}

	private void downValue()
	{
		// On empty text, a Down press shows the default if it is in range, otherwise max.
		if (setNullText(maxvalue))
			return;
		if (!isValidRange())
		{
			setTextValue(maxvalue);
			return;
		}

		int num = getTextValue();
		// At min the value wraps to max: for the range 0 to 9, text 0 becomes 9.
		if (num == minvalue)
		{
			setTextValue(maxvalue);
			return;
		}
		// With extent 2 and text 1 in the range 0 to 9 this gives -1, which the next Down sees as
		// out of range and replaces with 9.
		num -= extent;
		setTextValue(num);
	}

	private void upValue()
	{
		if (setNullText(minvalue))
			return;
		if (!isValidRange())
		{
			setTextValue(minvalue);
			return;
		}
		int num = getTextValue();
		// At max the value wraps to min: for the range 1 to 12, text 12 becomes 1.
		if (num == maxvalue)
		{
			setTextValue(minvalue);
			return;
		}
		num += extent;
		setTextValue(num);
	}

	/**
	 * 处理当文字栏位无值情况 ,当defaultValue 为空值直接设为 value ,有值且在范围内则用defaultValue
	 * 
	 * @return true则本函式处理完毕,则没有其他动作
	 */
	private boolean setNullText(int value)
	{
		// Returning true tells the caller the empty field has been filled and no step should
		// follow.
		if (this.getText() == null || this.getText().length() == 0)
		{
			if (defaultValue.equals(STR_EMPTY))
			{
				setTextValue(value);
				return true;
			}
			else
			{
				int defaultNum = Integer.parseInt(defaultValue);
				if (minvalue <= defaultNum && defaultNum <= maxvalue)
					setTextValue(defaultNum);
				else
					setTextValue(value);
				return true;
			}
		}
		else
			return false;
	}

	public void setTextLengthZeroEnabled(boolean isTextLengthZero)
	{
		this.isTextLengthZero = isTextLengthZero;
	}

	public boolean getTextLengthZeroEnabled()
	{
		return this.isTextLengthZero;
	}

	/**
	 * check current input is valid number what's in between minvalue and
	 * maxvalue
	 */
	public boolean isValidRange()
	{
		// Empty text counts as valid only when the flag is on; otherwise the failed parse is
		// caught and gives false.
		if ((isTextLengthZero == true && this.getText().length() == 0))
			return true;
		try
		{
			int value = Integer.parseInt(this.getText());
			if (value > maxvalue || value < minvalue)
				return false;
			else
				return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * 新增另外的检查元素
	 */
	public void addCheckElement(String checkPattern)
	{
		this.restriction.addCheckElement(checkPattern);
	}

	/**
	 * 取得比对元素
	 */
	public String getCheckElement()
	{
		return this.restriction.getCheckElement();
	}

	class _MouseAdapter implements MouseListener
	{

		public void mouseClicked(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		/**
		 * 把鼠标移至TEXT FIELD 可以变更鼠标形状当可以编辑的状态下.
		 * 
		 */
		public void mouseEntered(MouseEvent e)
		{
			// Shows the text cursor only when typing is possible.
			if (SpinTextField.this.isEditable() && SpinTextField.this.isEnabled())
				SpinTextField.this.setCursor(new Cursor(Cursor.TEXT_CURSOR));
		}

		public void mouseExited(MouseEvent e)
		{
			SpinTextField.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
