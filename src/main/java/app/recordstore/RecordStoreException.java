/*
 * Empty exception type derived from BaseRecordStoreException, with no message or fields.
 */
package app.recordstore;

public final class RecordStoreException extends BaseRecordStoreException
{

	public RecordStoreException()
	{
	}
}
