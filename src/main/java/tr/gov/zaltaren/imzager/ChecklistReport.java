package tr.gov.zaltaren.imzager;

import java.util.ArrayList;
import java.util.List;

// What a job checked: one line per check, PASS or FAIL, with its detail
public class ChecklistReport {

	private final List<String> lines = new ArrayList<String>();

	/**
	 * Starts true, so a report with no checks counts as passed. A single FAIL makes it false for
	 * good.
	 */
	private boolean passed = true;

	public void add(String check, boolean ok, String detail) {
		lines.add((ok ? "PASS " : "FAIL ") + check + ": " + detail);
		passed = passed && ok;
	}

	public boolean allPassed() {
		return passed;
	}

	@Override
	public String toString() {
		return String.join(System.lineSeparator(), lines);
	}
}
