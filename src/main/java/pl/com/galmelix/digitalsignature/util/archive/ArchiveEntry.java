/*
 * Holds one archive listing entry, either a directory built from a name alone or a file with a
 * name, a non-negative size and a date. The constructor that is called decides the kind, and the
 * getters only read the fields back. Arguments are checked through ParameterValidator, which takes
 * its first argument from a static table filled once when the class loads.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.util.Date;

import pl.com.galmelix.util.ParameterValidator;

public class ArchiveEntry {
    private String name = null;
    private boolean directory = false;
    private long size = 0;
    private Date date = null;

    /**
     * Panel passed at construction; the shown code only stores it.
     */
    final ArchiveBrowserPanel owner;

    /**
     * Four strings passed as the first argument of the ParameterValidator checks: slots 1 and 3 go
     * with the name, slot 0 with the size and slot 2 with the date.
     */
    private static final String[] parameterNames;

    static {
        // Decodes the string table, stored in two blocks with different seeds.
        String[] decoded = new String[4];
        // Filling first leaves every slot non-null even if the loop below fills none of them.
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 4;
        int position = -1;
        int seed = 74;
        // The loop runs only while the current block is non-empty. When the first block (seed 74)
        // is used up, the second block is loaded with seed 75, and reaching the end of that block
        // ends the loop.
        while (encodedLength > 0) {
            // Position starts at -1, so the first chunk is read from index 0. On later passes this
            // increment steps over the character that held the chunk length: a chunk of 4 at 0..3
            // puts the length at 4, and the next chunk starts at 5.
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 37;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                // Each character is XORed with the seed combined with a mask that cycles every
                // seven characters.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                // The character that follows a chunk, read as a number, is the length of the next
                // chunk.
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (seed == 75) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 4;
            position = -1;
            seed = 75;
        }
        parameterNames = decoded;
    }

    /**
     * Directory form: size stays 0, date stays null and the directory flag is set.
     */
    public ArchiveEntry(ArchiveBrowserPanel owner, String name) {
        this.owner = owner;
        ParameterValidator.assertNotEmpty(parameterNames[1], name);
        this.name = name;
        this.directory = true;
    }

    /**
     * File form: size must lie in 0..Long.MAX_VALUE and the date must be non-null, and the
     * directory flag stays false.
     */
    public ArchiveEntry(ArchiveBrowserPanel owner, String name, long size,
            Date date) {
        this.owner = owner;
        ParameterValidator.assertNotEmpty(parameterNames[3], name);
        ParameterValidator.assertRange(parameterNames[0], size, 0L, Long.MAX_VALUE);
        ParameterValidator.assertNotNull(parameterNames[2], date);
        this.name = name;
        this.size = size;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public boolean isDirectory() {
        return directory;
    }

    /**
     * Always 0 for a directory entry.
     */
    public long getSize() {
        return size;
    }

    /**
     * Null for a directory entry.
     */
    public Date getDate() {
        return date;
    }

}
