// Stand-in for SQLibrary's table builder, here only a field's type.
package lib.PatPeter.SQLibrary.Builders.MySQL;

public class Table {
}
