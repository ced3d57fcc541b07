/*
 * Caches protocol handlers by method name and decides how often a name must be looked up before
 * its handler is cached. The inherited HashMap holds the cached handlers, which
 * ProtocolMachine2.getMethod reads with get. A separate chained hash table, cashTable, counts
 * lookups per name; cash increments the count and moves the handler into the map once the count
 * passes threshold, while appendCash stores it at once.
 */
package vic.jplan.net2;

import java.util.HashMap;

import vic.jplan.util.TraceLog;

class ProtocolMatrixCashManager extends HashMap {
    /**
     * Lookup counters kept apart from the inherited map; size is its bucket count and count its
     * number of entries.
     */
    private Entry[] cashTable = new Entry[16];
    private int count;
    private int size = 16;
    /**
     * Default 10: the first lookup records 1, and the eleventh lookup brings the count to 11,
     * which caches the handler.
     */
    private char threshold = 10;
    private String sourceName;
    private String name;

	protected ProtocolMatrixCashManager(String sourceName, String name, int initialSize) {
		super(initialSize);
		this.sourceName = sourceName;
		this.name = name;
	}

	protected void setThreshold(int threshold) {
		this.threshold = (char)threshold;
	}

    protected void appendCash(String method, Object matrix) {
		// Caches the handler at once and drops its counter so later counting starts again.
		put(method,matrix);
		remove(method);
    }


    protected void cash(String method, Object matrix) {

		Entry[] tab = cashTable;
		int hash = method.hashCode();
		// Masking the sign bit keeps the bucket index non-negative for negative hash codes.
		int index = (hash & 0x7FFFFFFF) % size;
		for (Entry e = tab[index] ; e != null ; e = e.next) {
			if ((e.hash == hash) && method.equals(e.key)) {
				e.value++;
				if (e.value > threshold) {
					// The counter is removed before the handler is stored, so only the map entry
					// remains for this name.
					remove(method);
					put(method,matrix);
				}
				if ((TraceLog.getMask()&TraceLog.DEBUG_1) != 0)
					TraceLog.println(TraceLog.DEBUG_1,"cash("+sourceName+"$"+method+"):threshold="+(int)e.value+" cash="+get(method)+":"+name,this);
				return;
			}
		}

		// Grows when entries reach the bucket count, e.g. 16 buckets become 33.
		if (count >= size) {
			rehash();

			tab = cashTable;
			index = (hash & 0x7FFFFFFF) % size;
		}

		// Creates the new entry.
		Entry e = new Entry(hash, method, (char)1, tab[index]);
		tab[index] = e;
		count++;
		if ((TraceLog.getMask()&TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"cash("+sourceName+"$"+method+"):threshold=1"+" cash="+get(method)+":"+name,this);
    }

    private void rehash() {
		int oldCapacity = size;
		int newCapacity = oldCapacity * 2 + 1;


		Entry[] oldMap = cashTable;
		Entry[] newMap = new Entry[newCapacity];


		Entry old;
		// Each entry is relinked into its new bucket; no entries are copied.
		for (int i = oldCapacity ; i-- > 0 ;) {
			for (old = oldMap[i] ; old != null ; ) {
				Entry e = old;
				old = old.next;

				int index = (e.hash & 0x7FFFFFFF) % newCapacity;
				e.next = newMap[index];
				newMap[index] = e;
			}
		}

		cashTable = newMap;
		size = newCapacity;
    }

    private void remove(String method) {
		Entry[] tab = cashTable;
		int hash = method.hashCode();
		int index = (hash & 0x7FFFFFFF) % size;
		Entry e = tab[index];
		for(Entry prev = null ; e != null ; e =e.next) {
			if ((e.hash == hash) && method.equals(e.key)) {
			   if (prev != null) {
				prev.next = e.next;
			   } else {
				tab[index] = e.next;
			   }
			   count--;
			}
			prev = e;
		}
		return;
    }

    /**
     * Empties both the cached handlers and all lookup counters.
     */
    public void clear() {
		super.clear();
		Entry tab[] = cashTable;
		for (int index = 0; index < size; index++) {
			Entry entry = tab[index];
			for(Entry next = entry; entry != null; entry = next) {
			next = entry.next;
			entry.next = null;
			}

			tab[index] = null;
		}
		count = 0;
    }

    private static class Entry {
		int hash;
		Object key;
		char value;
		Entry next;

        Entry(int hash, Object key,char value, Entry next) {
			this.hash = hash;
			this.key =  key;
			this.value = value;
			this.next = next;
        }

        public boolean equals(Object o) {
			return (this.key.equals(((Entry)o).key));
        }

		public int hashCode() {
			return hash;
		}
    }
}
