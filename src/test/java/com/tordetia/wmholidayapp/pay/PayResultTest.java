/*
 * Checks that PayResult reads the resultStatus value out of its braces for a paid, a pending and a
 * failed reply.
 */
package com.tordetia.wmholidayapp.pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {

	@Test
	public void readsPaidPendingAndFailedStatus() {
		// Only the status is compared; the memo and result parts, empty or filled, must not change
		// it.
		assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}").getResultStatus());
		assertEquals("8000", new PayResult("resultStatus={8000};memo={正在处理中};result={}").getResultStatus());
		assertEquals("6001", new PayResult("resultStatus={6001};memo={用户取消};result={}").getResultStatus());
	}
}
