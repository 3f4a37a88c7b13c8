/*
 * Collects one or more words in argument order.
 */
package nl.misatro.mcclp.commands.parameters;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ListParameterValue extends ParameterValue<List<String>> {

	private List<String> values;

	public ListParameterValue() {
		this.values = new ArrayList<String>();
	}

	@Override
	public ParameterType getType() {
		return ParameterType.List;
	}

	@Override
	public void addValue(String value) {
		values.add(value);
	}

	@Override
	public List<String> getValues() {
		return values;
	}

	@Override
	public boolean isOptionalUsed() {
		return !values.isEmpty();
	}

	@Override
	public boolean matches(Pattern pattern) {
		// Every word must match fully; an empty list matches.
		for (String string : values) {
			if (!pattern.matcher(string).matches()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean hasCorrectSize(int minimalLength, int maximalLength) {
		// Total length of the words joined by single spaces
		int length = -1;

		// Starting at -1 cancels the one extra space counted. For [ab, cde] this gives -1+3+4 = 6,
		// the length of "ab cde"; an empty list gives -1.
		for (String string : values) {
			length += string.length() + 1;
		}

		if ((minimalLength != -1 && length < minimalLength) || (maximalLength != -1 && length > maximalLength)) {
			return false;
		}
		return true;
	}

}
