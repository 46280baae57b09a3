// Replacement for SQLibrary's SQLite database: the file directory/filename + extension, through the SQLite JDBC driver.
package lib.PatPeter.SQLibrary;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

public class SQLite extends Database {
	private final File file;

	public SQLite(Logger log, String prefix, String directory, String filename, String extension) {
		file = new File(directory, filename + extension);
	}

	public boolean open() {
		try {
			if (connection == null || connection.isClosed()) {
				connection = DriverManager.getConnection("jdbc:sqlite:" + file);
			}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
