/*
 * Thrown by addRecord and setRecord when size exceeds the free space.
 */
package app.recordstore;

public final class RecordStoreFullException extends BaseRecordStoreException
{

	public RecordStoreFullException()
	{
	}
}
