/*
 * A spin control for long numbers: a text field that accepts digits only, with a small vertical
 * scroll bar on its east edge acting as up and down buttons. The constructor sets the range, the
 * column count and the document's length limit from that range, then shows the starting value.
 * Scroll-bar moves and the Up and Down keys both reach upValue and downValue. These step the text
 * by the extent and wrap around at either end of the range. Empty text is first filled by
 * setNullText, and text outside the range jumps to one end.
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

public class SpinLongTextField extends JTextField implements AdjustmentListener
{
	/**
	 * Spin control whose value is put back to SPIN_VALUE after each move, so every move is read as
	 * an offset from the same centre.
	 */
	private JScrollBar scrl;
	private long maxvalue;
	private long minvalue;
	private int extent;
	/**
	 * An empty string means there is no default; otherwise it holds String.valueOf of an int, so
	 * setNullText can parse it.
	 */
	private String defaultValue;
	/**
	 * Check rules in number mode, shared with the LimitedDocument; addCheckElement adds patterns
	 * to them.
	 */
	private StringObject restriction;
	/**
	 * When true, isValidRange treats empty text as valid.
	 */
	private boolean isTextLengthZero = false;
	private LimitedDocument doc;
	private String STR_EMPTY = "";
	private int SPIN_EXT = 1;
	private int SPIN_VALUE = 10;
	private int SPIN_HEIGTH = 25;

	public SpinLongTextField(int def, long max, long min)
	{
		this(def, max, min, 1);
	}

	public SpinLongTextField(int def, long max, long min, int ext)
	{
		super();
		maxvalue = max;
		minvalue = min;
		this.setExtent(ext);
		// The range fields are still in the order given, so the column count uses the digit
		// lengths of max and min as passed in.
		this.setColumns(limitLength());
		restriction = new StringObject("");
		restriction.setCheckMode(StringObject.NUMBER);
		doc = new LimitedDocument(this, restriction);
		this.setDocument(doc);
		defaultValue = STR_EMPTY; // default

		// Starting at 10 in a bar from 0 to 100 leaves room to move either way from the centre.
		scrl = new JScrollBar(JScrollBar.VERTICAL, SPIN_VALUE, SPIN_EXT, 0, 100);
		scrl.addAdjustmentListener(this);
		this.setLayout(new BorderLayout());
		this.add(scrl, BorderLayout.EAST);
		// On Windows Vista only, the preferred height is forced to 25 pixels.
		if (this.isVista())
		{
			Dimension d = this.getPreferredSize();
			d.setSize(d.getWidth(), SPIN_HEIGTH);
			this.setPreferredSize(d);
		}

		// Puts min and max in order before the document limit is taken from them.
		this.setRangeValue(min, max);
		doc.setLimit(limitLength());
		setTextValue(def);

		this.addMouseListener(new _MouseAdapter());
		// 输入FOCUS时,按向下键可以减少数字,按向上则增加数字
		this.addKeyListener(new KeyListener()
		{

			// Down steps the number back and Up steps it forward, just as the scroll bar does.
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
	}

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
		// Only TRACK events are acted on. The reset below fires another TRACK event, but its value
		// equals SPIN_VALUE and so matches neither branch.
		if (e.getAdjustmentType() == AdjustmentEvent.TRACK)
		{
			int num = scrl.getValue();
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
		// Pads the digit count by 4 columns on Linux and by 2 elsewhere, so a 4-digit range gets 8
		// or 6 columns.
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
		// Minus signs count: for the range -100 to 50 the lengths are 4 and 2, so the result is 4.
		Dimension d = getRangeValue();
		int min = Long.toString(d.width).length();
		int max = Long.toString(d.height).length();

		if (max >= min)
			return max;
		else
			return min;
	}

	public void setRangeValue(long minValue, long maxValue)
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
		Dimension d = new Dimension();
		// Min goes into width and max into height; setSize takes doubles and stores them in the
		// int fields.
		d.setSize(minvalue, maxvalue);
		return d;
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
	 * Null or non-numeric text gives 0 instead of an exception.
	 */
	public long getTextValue()
	{
		long num;
		try
		{
			num = Long.parseLong(getText());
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

	public void setTextValue(long num)
	{
		setText(Long.toString(num));
	}

	public void setTextStringValue(String str)
	{
		setText(str);
	}

	public void clearTextValue()
	{
		setText(null);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		scrl.setEnabled(enabled);
		scrl.setRequestFocusEnabled(enabled);
	}

	private void downValue()
	{
		// Empty text is filled with the default or with max, and no step is taken.
		if (setNullText(maxvalue))
			return;
		if (!isValidRange())
		{
			// Out-of-range or non-numeric text jumps to max.
			setTextValue(maxvalue);
			return;
		}
		long num = getTextValue();
		// Wraps around at the bottom: in the range 0 to 9, text 0 becomes 9; otherwise text 5 with
		// extent 2 becomes 3.
		if (num == minvalue)
		{
			setTextValue(maxvalue);
			return;
		}
		num = num - extent;
		setTextValue(num);
	}

	private void upValue()
	{
		// Empty text is filled with the default or with min, and no step is taken.
		if (setNullText(minvalue))
			return;

		if (!isValidRange())
		{
			setTextValue(minvalue);
			return;
		}

		long num = getTextValue();
		// Wraps around at the top: in the range 1 to 12, text 12 becomes 1.
		if (num == maxvalue)
		{
			setTextValue(minvalue);
			return;
		}
		num = num + extent;
		setTextValue(num);
	}

	/**
	 * 处理当文字栏位无值情况 ,当defaultValue 为空值直接设为 value ,有值且在范围内则用defaultValue
	 * 
	 * @return true则本函式处理完毕,则没有其他动作
	 */
	private boolean setNullText(long value)
	{
		// Example: range 1 to 12, default 20, empty text, Up key; 20 is out of range, so the text
		// becomes 1 and the method returns true.
		if (this.getText() == null || this.getText().length() == 0)
		{
			if (defaultValue.equals(STR_EMPTY))
			{
				setTextValue(value);
				return true;
			}
			else
			{
				long defaultNum = Long.parseLong(defaultValue);
				if (minvalue <= defaultNum && defaultNum <= maxvalue)
				{
					setTextValue(defaultNum);
				}
				else
				{
					setTextValue(value);
				}
				return true;
			}
		}
		else
		{
			return false;
		}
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
		// Empty text passes only when the flag is on; otherwise empty or non-numeric text fails
		// the parse and counts as invalid.
		if ((isTextLengthZero == true && this.getText().length() == 0))
			return true;
		try
		{
			long value = Long.parseLong(this.getText());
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

	public void addCheckElement(String checkPattern)
	{
		this.restriction.addCheckElement(checkPattern);
	}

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

		// 把鼠标移至TEXT FIELD 可以变更鼠标形状当可以编辑的状态下.
		public void mouseEntered(MouseEvent e)
		{
			// The text cursor is shown only while the field is both editable and enabled.
			if (SpinLongTextField.this.isEditable() && SpinLongTextField.this.isEnabled())
			{
				SpinLongTextField.this.setCursor(new Cursor(Cursor.TEXT_CURSOR));
			}
		}

		public void mouseExited(MouseEvent e)
		{
			// The default cursor comes back on exit whatever the state.
			SpinLongTextField.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
