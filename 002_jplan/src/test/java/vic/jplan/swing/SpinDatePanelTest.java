/*
 * Checks SpinDatePanel's string values. By the values used here, the first constructor argument
 * picks the format: 5 for yyyyMMddHHmm, 3 for yyyyMMdd and 2 for HHmm. The second argument is the
 * initial value, given as a literal, as empty, or as a SYSTEM_ keyword based on today's date. A
 * bad value makes setDateValue, or the constructor, throw DateValueException with a specific error
 * code.
 */
package vic.jplan.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class SpinDatePanelTest {

	@Test
	public void valuesRoundTripAndDefaults() throws Exception {
		// 29 February 2004 is accepted because 2004 is a leap year, unlike 20230229 below.
		SpinDatePanel panel = new SpinDatePanel(5, "200402291230");
		assertEquals("200402291230", panel.getDateValue());
		panel.clearDateValue();
		assertEquals("", panel.getDateValue());

		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The _END keyword adds 2359 to today's date, while the plain keyword in format 3 gives
		// the date alone.
		assertEquals(today + "2359", new SpinDatePanel(5, "SYSTEM_YYYYMMDD_END").getDateValue());
		assertEquals(today, new SpinDatePanel(3, "SYSTEM_YYYYMMDD").getDateValue());
		SpinDatePanel time = new SpinDatePanel(2, SpinDatePanel.DEFAULT_NULL);
		assertEquals("", time.getDateValue());
		time.setDateValue("0905");
		assertEquals("0905", time.getDateValue());
	}

	@Test
	public void invalidValuesAreRejected() throws Exception {
		SpinDatePanel panel = new SpinDatePanel(3, SpinDatePanel.DEFAULT_NULL);
		// 2023 is not a leap year, so day 29 of February is invalid. Month 13, a seven-digit value
		// and the letter o in place of a digit each get their own code.
		assertError(panel, "20230229", DateValueException.ERR_INVALID_DAY);
		assertError(panel, "20231301", DateValueException.ERR_INVALID_MONTH);
		assertError(panel, "2023011", DateValueException.ERR_INVALID_LENGTH);
		assertError(panel, "2023o101", DateValueException.ERR_NOT_DATE);
		assertError(new SpinDatePanel(2, ""), "2400", DateValueException.ERR_INVALID_HOUR);
		try {
			// An unknown SYSTEM_ keyword is rejected in the constructor with the length code.
			new SpinDatePanel(2, "SYSTEM_YYYYMMDD_BEGINNIN");
			fail();
		} catch (DateValueException e) {
			assertEquals(DateValueException.ERR_INVALID_LENGTH, e.getErrorCode());
		}
	}

	/**
	 * Fails with the value as message if no exception occurs, and checks the code otherwise.
	 */
	private void assertError(SpinDatePanel panel, String value, int code) {
		try {
			panel.setDateValue(value);
			fail(value);
		} catch (DateValueException e) {
			assertEquals(value, code, e.getErrorCode());
		}
	}
}
