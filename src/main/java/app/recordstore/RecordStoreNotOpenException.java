/*
 * Thrown by openDb when no open database could be obtained.
 */
package app.recordstore;

public final class RecordStoreNotOpenException extends BaseRecordStoreException
{
	public RecordStoreNotOpenException()
	{
	}
}
