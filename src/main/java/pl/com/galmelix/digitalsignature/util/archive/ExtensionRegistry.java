package pl.com.galmelix.digitalsignature.util.archive;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import pl.com.galmelix.license.check.LicenseChecker;
import pl.com.galmelix.license.check.LicenseInfo;
import pl.com.galmelix.util.FileUtil;

/**
 * Rejestr klas obsługujących pliki według ich rozszerzeń.
 * 
 */
public class ExtensionRegistry {
  private Map<String, String> mappings = null;
  private static boolean usePlatformOverride = false;
  private static final String[] strings;

  static {
    String[] decoded = new String[29];
    java.util.Arrays.fill(decoded, "");
    int count = decode(decoded, 0, "", '%', 25);
    decode(decoded, count, "", '\u0003', 87);
    strings = decoded;
    // Ustawienie zależne od właściwości systemowej.
    String property = System.getProperty(strings[8]);
    usePlatformOverride = property != null && property.startsWith(strings[21]);
  }

  /**
   * Dekoduje kolejne napisy zapisane w danych (każdy poprzedzony swoją
   * długością) i dopisuje je do tablicy; zwraca nową liczbę napisów.
   */
  private static int decode(String[] target, int count, String data, char length, int key) {
    if (data.length() == 0) return count;
    int position = 0;
    while(true) {
      char[] chars = data.substring(position, position + length).toCharArray();
      for(int index = 0; index < chars.length; index++) {
        int mask;
        switch(index % 7) {
          case 0:
            mask = 87;
            break;
          case 1:
            mask = 65;
            break;
          case 2:
            mask = 49;
            break;
          case 3:
            mask = 73;
            break;
          case 4:
            mask = 118;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 43;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      target[count++] = new String(chars).intern();
      position += length;
      if(position >= data.length())
        return count;
      length = data.charAt(position++);
    }
  }

  private ExtensionRegistry(Map<String, String> mappings) {
    this.mappings = mappings;
  }

  private static ExtensionRegistry instance = null;

  public static synchronized ExtensionRegistry getInstance() {
    int[] flags = AbstractSignaturePanel.getMarker();
    // Zwracanie instancji.
    if(flags == null && instance == null)
      instance = new ExtensionRegistry(buildMappings());
    return instance;
  }

  public String getClassName(String filename) {
    String ext = FileUtil.getExtension(filename);
    return mappings.get(ext);
  }

  public Class<?> loadClass(String filename) {
    String className = getClassName(filename);
    if(className == null)
      return null;
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException cnfe) {}
    return null;
  }

  public AbstractSignaturePanel createInstance(Class<?> clazz, boolean compact) {
    AbstractSignaturePanel instance = null;
    try {
      Constructor<?> c = clazz.getConstructor(new Class[] { Boolean.TYPE });
      instance = (AbstractSignaturePanel) c.newInstance(new Object[] { new Boolean(
          compact) });
    } catch(Exception ex) {
      ex.printStackTrace();
      instance = createFallback(compact);
    }
    return instance;
  }

  public AbstractSignaturePanel createFallback(boolean compact) {
    return createDefault(compact);
  }

  public AbstractSignaturePanel createDefault(boolean compact) {
    return new Document(compact);
  }

  /**
   * Buduje mapę rozszerzeń plików na nazwy klas. W razie błędu zwraca pustą
   * mapę.
   * 
   * @return mapa rozszerzeń na nazwy klas
   */
  private static Map<String, String> buildMappings() {
    int[] flags = AbstractSignaturePanel.getMarker();
    try {
      // Budowa kolekcji rozszerzeń.
      Map<String, String> mappings = new HashMap<String, String>();
      if(flags == null && LicenseInfo.isFullVersion()) {
        mappings.put(strings[2], strings[18]);
        mappings.put(strings[9], strings[5]);
      } else {
        if(flags == null)
          mappings.put(strings[14], strings[22]);
        mappings.put(strings[19], strings[0]);
      }
      mappings.put(strings[24], strings[17]);
      mappings.put(strings[11], strings[17]);
      mappings.put(strings[20], strings[17]);
      mappings.put(strings[1], strings[17]);
      mappings.put(strings[10], strings[17]);
      mappings.put(strings[7], strings[6]);
      mappings.put(strings[12], strings[25]);
      mappings.put(strings[26], strings[16]);
      mappings.put(strings[27], strings[16]);
      mappings.put(strings[28], strings[16]);
      mappings.put(strings[23], strings[16]);
      mappings.put(strings[3], strings[16]);
      if(flags != null)
        return mappings;
      if(usePlatformOverride && LicenseChecker.isModuleAvailable()) {
        mappings.put(strings[13], strings[5]);
        return mappings;
      }
      mappings.put(strings[15], strings[4]);
      return mappings;
    } catch(Exception ex) {
      // Przy błędzie zwracana jest pusta kolekcja.
      return new HashMap<String, String>();
    }
  }

}
