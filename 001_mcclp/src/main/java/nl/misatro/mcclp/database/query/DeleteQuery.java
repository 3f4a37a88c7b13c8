package nl.misatro.mcclp.database.query;

public class DeleteQuery extends Query {

	public DeleteQuery(String tableName) {
		super(tableName);
	}

	@Override
	public String create() {
		return "DELETE FROM " + getTableName();
	}

}
