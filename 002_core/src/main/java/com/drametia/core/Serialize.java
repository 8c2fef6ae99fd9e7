/*
 * Writes one object to a file with Java serialization and reads it back, closing the stream even
 * when the write or the read throws.
 */
package com.drametia.core;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Serialize {
	public static void writeObject(Object object, String path) throws IOException {
		if (object == null) throw new IllegalArgumentException("object = null");
		if (path == null) throw new IllegalArgumentException("path = null");
		// Opening the FileOutputStream creates the file, or empties an existing one, before
		// anything is written.
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(path));
		try {
			objectOutputStream.writeObject(object);
		} finally {
			objectOutputStream.close();
		}
	}

	public static Object readObject(String path) throws IOException, ClassNotFoundException {
		if (path == null) throw new IllegalArgumentException("path = null");
		FileInputStream fileInputStream = new FileInputStream(path);
		try {
			// The object is read completely before the finally block closes the file.
			return new ObjectInputStream(fileInputStream).readObject();
		} finally {
			fileInputStream.close();
		}
	}

}
