/*
 * Maps parameter names to the parsed values collected by handle and gives command code typed
 * access to them. When the name is absent, as for an optional argument that was not given, each
 * getter returns a default: -1, an empty string or an empty list. Asking for the wrong type throws
 * InvalidTypeException.
 */
package nl.misatro.mcclp.commands.parameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.misatro.mcclp.exceptions.InvalidTypeException;

public class Parameters {

	private Map<String, ParameterValue<?>> values;

	public Parameters() {
		values = new HashMap<String, ParameterValue<?>>();
	}

	public void addParameter(String name, ParameterValue<?> parameterValue) {
		// A duplicate name replaces the earlier value.
		values.put(name, parameterValue);
	}

	public int getInteger(String parameterName) {

		if (values.get(parameterName) != null) {
			if (values.get(parameterName) instanceof IntegerParameterValue) {
				IntegerParameterValue parameterValue = (IntegerParameterValue) values.get(parameterName);

				return parameterValue.getValues();
			}
			else {
				throw new InvalidTypeException(parameterName, values.get(parameterName).getClass());
			}
		}
		return -1;
	}

	public String getString(String parameterName) {
		if (values.get(parameterName) != null) {
			if (values.get(parameterName) instanceof StringParameterValue) {
				StringParameterValue parameterValue = (StringParameterValue) values.get(parameterName);

				return parameterValue.getValues();
			}
			else {
				throw new InvalidTypeException(parameterName, values.get(parameterName).getClass());
			}
		}
		return "";
	}

	public List<String> getList(String parameterName) {
		if (values.get(parameterName) != null) {
			if (values.get(parameterName) instanceof ListParameterValue) {
				ListParameterValue parameterValue = (ListParameterValue) values.get(parameterName);

				// The list held by the value itself is returned, so changes by the caller show up
				// here too.
				return parameterValue.getValues();
			}
			else {
				throw new InvalidTypeException(parameterName, values.get(parameterName).getClass());
			}
		}
		return new ArrayList<String>();
	}

	public String getListAsString(String parameterName) {
		if (values.get(parameterName) != null) {
			if (values.get(parameterName) instanceof ListParameterValue) {
				ListParameterValue parameterValue = (ListParameterValue) values.get(parameterName);

				// Words are joined by single spaces: [a, b] gives "a b".
				String value = "";

				for (String string : parameterValue.getValues()) {
					if (!value.equals("")) {
						value += " ";
					}
					value += string;
				}
				return value;
			}
			else {
				throw new InvalidTypeException(parameterName, values.get(parameterName).getClass());
			}
		}
		return "";
	}

	public boolean isOptionalUsed(String parameterName) {
		ParameterValue<?> parameterValue = values.get(parameterName);

		// Returns false both for an absent name and for a present value that holds nothing.
		if (parameterValue != null && parameterValue.isOptionalUsed()) {
			return true;
		}
		return false;
	}
}
