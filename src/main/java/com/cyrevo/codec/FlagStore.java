package com.cyrevo.codec;

import app.recordstore.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Saves and loads a single boolean flag as the first record of a record
 * store.
 */
public final class FlagStore {

    /**
     * Saves the specified flag value to a record store file.
     *
     * @param name record store file name
     * @param value boolean value
     */
    public static final void saveFlag(String name, boolean value) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteStream);

            dataOut.writeBoolean(value);
            byte[] data = byteStream.toByteArray();

            try {
                RecordStore rs = RecordStore.open(name, true);
                // The flag always lives in record 1; an empty store gets it added, otherwise
                // record 1 is overwritten so the store never grows past one record.
                if (rs.getNumRecords() == 0) {
                    rs.addRecord(data, data.length);
                } else {
                    rs.setRecord(1, data, data.length);
                }
                // The store is closed only on success; a failure in addRecord or setRecord skips
                // this close.
                rs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the specified flag value from a corresponding record store file.
     *
     * @param name record store file name
     * @param defaultValue value of a flag never saved
     * @return loaded boolean value
     */
    public static final boolean loadFlag(String name, boolean defaultValue) {
        // A missing store or an empty record reads as defaultValue.
        boolean result = defaultValue;
        try {
            byte[] data = readRecord(name);
            if (data != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                result = dis.readBoolean();
                dis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Helper function to read a record store file.
     *
     * @param name record store file name
     * @return byte array in the file
     */
    private static byte[] readRecord(String name) {
        byte[] record = null;
        try {
            // Passing false means a missing store is not created; the thrown exception is caught
            // below and null is returned.
            RecordStore store = RecordStore.open(name, false);
            if (store != null) {
                if (store.getNumRecords() == 0) {
                    store.close();
                } else {
                    record = store.getRecord(1);
                    store.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }
}
