// Stand-in for the device's ParcelFileDescriptor.dup(FileDescriptor): on a device the duplicate
// reaches the same open file, so what the app writes through it is in the file it dup'ed (the
// member and public PDFs are copied into an unlinked file this way before PdfRenderer reads it).
// Robolectric's copies the file as it is at the dup into a new one; this one opens the same open
// file again through /proc/self/fd. Everything else stays Robolectric's. Registered for the tests
// and the start (robolectric.properties), never for the app.
package cn.brilezo.showroom.stubs

import android.os.ParcelFileDescriptor
import java.io.FileDescriptor
import java.io.RandomAccessFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowParcelFileDescriptor
import org.robolectric.util.ReflectionHelpers

@Implements(ParcelFileDescriptor::class)
class ShadowDupParcelFileDescriptor : ShadowParcelFileDescriptor() {
    companion object {
        // Robolectric finds it by name and parameters; its return type differs from the inherited
        // dup's only so that Kotlin lets it stand beside that one.
        @JvmStatic
        @Implementation
        fun dup(original: FileDescriptor): Any {
            val fd = ReflectionHelpers.getField<Int>(original, "fd")
            return ParcelFileDescriptor(RandomAccessFile("/proc/self/fd/$fd", "rw").fd)
        }
    }
}
