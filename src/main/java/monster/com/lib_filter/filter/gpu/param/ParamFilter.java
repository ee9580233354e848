package monster.com.lib_filter.filter.gpu.param;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import monster.com.lib_filter.filter.gpu.core.ColorMatrixFilter;

/**
 * A colour matrix read from a parameter file: 20 numbers (4 rows of 5, as
 * android.graphics.ColorMatrix, offsets in 0-255) separated by spaces, commas or line breaks;
 * lines starting with # are skipped. The strength mixes it with the unchanged image.
 */
public class ParamFilter extends ColorMatrixFilter {

    /**
     * Reads the 20 numbers and makes them the matrix. A count other than 20 throws IOException,
     * and a token that is not a number throws NumberFormatException; in both cases the old matrix
     * stays. The stream is closed either way.
     */
    public void loadStream(InputStream in) throws IOException {
        List<Float> values = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().startsWith("#")) {
                    continue;
                }
                // A line with leading spaces splits to an empty first token, which is skipped. A #
                // after numbers on a line is not skipped and fails to parse.
                for (String token : line.split("[\\s,]+")) {
                    if (!token.isEmpty()) {
                        values.add(Float.parseFloat(token));
                    }
                }
            }
        } finally {
            reader.close();
        }
        if (values.size() != 20) {
            throw new IOException("a parameter file holds 20 numbers, found " + values.size());
        }
        float[] loaded = new float[20];
        for (int i = 0; i < 20; i++) {
            loaded[i] = values.get(i);
        }
        matrix = loaded;
    }

    /**
     * 0 leaves the image as it was.
     */
    public void setStrength(float strength) {
        this.strength = strength;
    }
}
