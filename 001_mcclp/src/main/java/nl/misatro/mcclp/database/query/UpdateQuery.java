package nl.misatro.mcclp.database.query;

import java.util.Map;

public class UpdateQuery extends Query {

	public UpdateQuery(String tableName) {
		super(tableName);
	}

	@Override
	public String create() {
		
		String values = ""; boolean firstRun = true;
		for(Map.Entry<String, String> keyValuePair : getValues().entrySet()) {
			
			if(!firstRun) values += ",";
			else firstRun = false;
			
			values += keyValuePair.getKey() + "=" + "'" + keyValuePair.getValue() + "'";
		}
		String query = "UPDATE " + getTableName() + " SET " + values;
		
		return query;
	}

}
