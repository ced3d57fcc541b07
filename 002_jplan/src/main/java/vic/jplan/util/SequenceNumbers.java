package vic.jplan.util;

import java.util.Hashtable;

/**
 * Hands out unique ints between from and to, counting up or down.
 */
public class SequenceNumbers {
	
	/**
	 * 开始
	 */
	private int from = 0;
	
	/**
	 * 结束
	 */
	private int to = 0;
	
	/**
	 * 总数
	 */
	private int total = 1;
	
	/**
	 * 使用中的数量
	 */
	private int use = 0;
	
	/**
	 * 递增标志 true:递增 false：递减
	 */
	private boolean ascend = true;
	
	/**
	 * 管理表
	 */
	private Hashtable table = new Hashtable();
	
	
	public SequenceNumbers() {
		this(1,Integer.MAX_VALUE);
	}
	
	/**
	 * @param to final number
	 */
	public SequenceNumbers(int to) {
		this(1,to);
	}
	
	/**
	 * @param from strat number
	 * @param to final number
	 */
	public SequenceNumbers(int from, int to) {
		this.from = from;
		this.to = to;
		if(to < from) {
			ascend = false;
			// Example: from 10 to 1 gives a descending pool of 10 numbers.
			total = from - to + 1;
		}else {
			total = to - from + 1;
		}
	}
	
	/**
	 * 取得序列号
	 * @return 序列号
	 * @exception Exception 如果序列号已用完。
	 */
	synchronized public int get() throws Exception{
		int i = 0;		
		int sx = 0;
		Integer e = null;
		if(! isEnabled())
			throw new Exception("No more numbers.");
		// Scans from the start on every call, so the first free number in order is returned.
		for(i=from,sx=0; sx<total; sx++) {
			// 查找动态序列号管理表，找到一个未取走的序列号，跳出循环
			e = new Integer(i);
			if(table.get(e)==null){
				// 登记为使用中
				table.put(e,e);
				use++;
				break;
			}
			// 不满足一个条件。递增找下一个序列号
			if(ascend)
				i++;
			else
				i--;
		}
		// When the loop ends without finding a free number, i is one step past the range.
		return i;
	}
	
	/**
	 * 返还已使用的序列号
	 */
	synchronized public void release(int number) {
		// 从序列号列表中取数
		if((table.remove(new Integer(number))) == null)
			return;
		// 减少使用序列号的数量
		use--;
	}
	
	/**
	 * 取得可用标志
	 * @return true:可用 false:不可用
	 */
	public boolean isEnabled() {
		if(use >= total)
			return false;
		return true;
	}
	
	/**
	 * 取得序列号总数
	 * @return 序列号总数
	 */
	public int count() {
		return total;
	}
	
	/**
	 * 取得空序列号数量
	 * @return 空序列号数量
	 */
	public int emptyCount() {
		return total - use;
	}
	
	/**
	 * 取得使用中序列号数量
	 * @return 使用中序列号数量
	 */
	public int useCount() {
		return use;
	}
	
}
