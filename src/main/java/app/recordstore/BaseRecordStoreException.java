/*
 * A checked Exception subclass that is built with no message and no cause.
 */
package app.recordstore;

public class BaseRecordStoreException extends Exception
{
	public BaseRecordStoreException()
	{
	}
}
