/*
 * Holds a row and column as a value: equals compares both numbers, while hashCode is their sum
 * cast to int, so (1,2) and (2,1) share a hash but are unequal.
 */
package unnamed;

/**
 * Holds a 'row' and a 'column' position.
 */

public class RowColumn {

    private long row, column;
    
    public RowColumn(long row, long column) {
	setRow(row);
	setColumn(column);
    }

    public boolean equals(Object arg)
    {
	return (arg instanceof RowColumn && 
		((RowColumn)arg).getRow() == this.getRow() &&
		((RowColumn)arg).getColumn() == this.getColumn());
    }

    public long getColumn() {
	return column;
    }
  
    public long getRow() {
	return row;
    }

    public int hashCode() 
    {
	return (int)(row + column);
    }

    public void setColumn(long column) {
	this.column = column;
    }
  
    public void setRow(long row) {
	this.row = row;
    }

    public String toString()
    {
	// Row 12 and column 0 format as "12 0 R".
	return "" + getRow() + " " + getColumn() + " R";
    }


}
