/*
 * Loads the native gpuimage-library when the class is first used and exposes its JNI methods for
 * YUV conversion and setup.
 */
package monster.com.lib_filter.filter;

import android.content.Context;

public class GPUImageNativeLibrary {
	static {
		System.loadLibrary("gpuimage-library");
	}
	
	public native static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
	public native static void YUVtoARBG(byte[] yuv, int width, int height, int[] out);
	public native static boolean initGpuNativeLibrary(Context context);
}
