/*
 * Thrown by setRecord and getRecord when no row matches the record id.
 */
package app.recordstore;

public final class InvalidRecordIdException extends BaseRecordStoreException
{
	public InvalidRecordIdException()
	{
	}
}
