package pl.com.galmelix.crypto.library.gui.panels;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.digitalsignature.dialogs.BaseDialog;

/**
 * Panel z tekstowymi listami opcji do zaznaczenia roz¿aj¹cego siê okna
 */
public class SignOptionsPanel extends JPanel {
	public static int baseIndex = 0;
	public static int setOrder = 1;
	public static int ordinalCount = 2;
	private int mode;
	private OperationMode operation;
	private boolean firstOption;
	private boolean secondOption;
	private boolean thirdOption;
	public static int firstIndex;
	public static int signIndex;
	public static int keyIndex;
	public static int checkIndex;
	public static int sealIndex;
	public static int verifyIndex;
	public static int extraIndex;
	public static int encryptIndex;
	public static int decryptIndex;
	public static int optionalIndex = -1;
	private static final long serialVersionUID = 8134990071829194748L;
  private StatusPanel optionPanels[];

  private static int counter = 0;
  
  private static final String[] labelTexts;

  static {
    String[] texts = new String[16];
    java.util.Arrays.fill(texts, "");
    int index = unpack("", '\n', 92, texts, 0);
    unpack("", '\u0007', 103, texts, index);
    labelTexts = texts;
  }

  /**
   * Rozpakowanie ciagu zakodowanych tekstow; kazdy kolejny fragment
   * poprzedzony jest znakiem z jego dlugoscia
   * @param packed Ciag zakodowanych tekstow
   * @param firstLength Dlugosc pierwszego fragmentu
   * @param key Klucz dekodowania
   * @param target Tablica na odkodowane teksty
   * @param index Pierwsza wolna pozycja w tablicy
   * @return Pierwsza wolna pozycja po rozpakowaniu
   */
  private static int unpack(String packed, int firstLength, int key, String[] target, int index) {
    if (packed.length() == 0) return index;
    int length = firstLength;
    int position = -1;
    while (true) {
      position++;
      target[index++] = decode(packed.substring(position, position + length), key);
      position += length;
      if (position >= packed.length()) {
        return index;
      }
      length = packed.charAt(position);
    }
  }

  /**
   * Dekodowanie jednego fragmentu tekstu
   * @param chunk Zakodowany fragment
   * @param key Klucz dekodowania
   * @return Odkodowany tekst
   */
  private static String decode(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 33;
          break;
        case 1:
          mask = 31;
          break;
        case 2:
          mask = 81;
          break;
        case 3:
          mask = 67;
          break;
        case 4:
          mask = 17;
          break;
        case 5:
          mask = 84;
          break;
        default:
          mask = 92;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  /**
   * Pobieranie komórki panelu statusu dla okna dialogowego
   * @return Komórka panelu statusu
   */
  public StatusPanel[] getOptionPanels() {
    return optionPanels;
  }

  /**
   * Konstruktor tworzacy liste krokow dla danej operacji
   * @param op Operacja do zaznaczenia
   * @param firstOption Stan pierwszej opcji
   * @param secondOption Stan drugiej opcji
   * @param thirdOption Stan trzeciej opcji
   */
  public SignOptionsPanel(OperationMode op, boolean firstOption, boolean secondOption, boolean thirdOption) {
    super();
    int mark = computeSeed();
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    operation = op;
    this.thirdOption = thirdOption;
    mode = baseIndex;
    int count = 3;

    // przy zerowym znaczniku tablica paneli nie jest tworzona
    if(mark != 0) {
      if(op == OperationMode.VERIFY) {
          if(secondOption == true) {
              count += 1;
          }
          if(thirdOption == true) {
              count += 1;
          }
          if(firstOption == true) {
              count += 2;
          }
          optionPanels = new StatusPanel[count];
      } else {
          if(firstOption == true) {
             count += 1;
          }
          if(secondOption == true) {
             count += 1;
          }
          optionPanels = new StatusPanel[count];
      }
    }
    int setCount = 0;
    optionPanels[setCount] = new StatusPanel(setCount + 1 + labelTexts[7] + MessageManager.getMessage(labelTexts[3]));
    firstIndex = setCount;
    setCount += 1;
    if(operation == OperationMode.SIGN) {
	    optionPanels[setCount] = new StatusPanel(setCount + 1 + labelTexts[1]
	        + MessageManager.getMessage(labelTexts[6]));
	    signIndex = setCount;
	    setCount += 1;
    }
    if(operation == OperationMode.VERIFY) {
    	optionPanels[setCount] = new StatusPanel(setCount + 1 + labelTexts[1]
	        + MessageManager.getMessage(labelTexts[10]));
    	verifyIndex = setCount;
    	setCount += 1;
    }
    if(operation == OperationMode.ENCRYPT) {
    	optionPanels[setCount] = new StatusPanel(setCount + 1 + labelTexts[1]
	        + MessageManager.getMessage(labelTexts[9]));
    	encryptIndex = setCount;
    	setCount += 1;
    }
    if(operation == OperationMode.DECRYPT) {
    	optionPanels[setCount] = new StatusPanel(setCount + 1 + labelTexts[1]
  	        + MessageManager.getMessage(labelTexts[0]));
      	decryptIndex = setCount;
      	setCount += 1;
    }
    if(firstOption == true) {
    	optionPanels[setCount] = new StatusPanel(setCount + 1 + labelTexts[1] + MessageManager.getMessage(labelTexts[2]));
    	checkIndex = setCount;
    	setCount += 1;
    }
    if(operation == OperationMode.VERIFY){
    	if(thirdOption == true) {
    		optionPanels[setCount] = new StatusPanel(setCount + 1 + labelTexts[1]
    	        + MessageManager.getMessage(labelTexts[13]));
    		optionalIndex = setCount;
    		setCount += 1;
    	}
    	optionPanels[setCount] = new StatusPanel(setCount + 1 + labelTexts[1]
    	        + MessageManager.getMessage(labelTexts[12]));
    	sealIndex = setCount;
    	setCount += 1;
    	if(firstOption == true) {
    		optionPanels[setCount] = new StatusPanel(setCount + 1 + labelTexts[1]
       	        + MessageManager.getMessage(labelTexts[8]));
       	    keyIndex = setCount;
       	    setCount += 1;
    	}
    } else {
    	optionPanels[setCount] = new StatusPanel(setCount + 1 + labelTexts[1]
   	        + MessageManager.getMessage(labelTexts[4]));
        keyIndex = setCount;
        setCount += 1;
    }
    if(secondOption == true) {
    	optionPanels[setCount] = new StatusPanel(setCount + 1 + labelTexts[1]
   	        + MessageManager.getMessage(labelTexts[11]));
   	    extraIndex = setCount;
   	    setCount += 1;
    }
    
    GroupLayout groupLayout = new GroupLayout(this);
    setLayout(groupLayout);
    GroupLayout.ParallelGroup h = groupLayout.createParallelGroup(GroupLayout.LEADING);
    for(int i = 0; i < optionPanels.length; i++ ){
      h.add(optionPanels[i], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
      if(mark == 0) {
        break;
      }
    }
    groupLayout.setHorizontalGroup(h);
    GroupLayout.ParallelGroup v = groupLayout.createParallelGroup(GroupLayout.LEADING);
    GroupLayout.SequentialGroup verticalOptions = groupLayout.createSequentialGroup();
    for(int i = 0; i < optionPanels.length; i++ ){
      verticalOptions.add(optionPanels[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
      if(mark == 0) {
        break;
      }
    }
    verticalOptions.addContainerGap(172, Short.MAX_VALUE);
    v.add(verticalOptions);
    groupLayout.setVerticalGroup(v);
    if(!BaseDialog.isUnlocked()) {
      setCounter(mark + 1);
    }
  }

  /**
   * Kontruktor tworz¹cy szynê komórek statusu
   * @param mode Index do zaznaczenia
   */
  public SignOptionsPanel(int mode) {
    super();
    int mark = getCounter();
    this.mode = mode;
    optionPanels = new StatusPanel[4];
    int count = 0;
    optionPanels[count] = new StatusPanel(count + 1 + labelTexts[1] + MessageManager.getMessage(labelTexts[15]));
    firstIndex = count;
    count += 1;
    optionPanels[count] = new StatusPanel(count + 1 + labelTexts[1] + MessageManager.getMessage(labelTexts[14]));
    signIndex = count;
    count += 1;
    optionPanels[count] = new StatusPanel(count + 1 + labelTexts[1] + MessageManager.getMessage(labelTexts[5]));
    checkIndex = count;
    count += 1;
    optionPanels[count] = new StatusPanel(count + 1 + labelTexts[1] + MessageManager.getMessage(labelTexts[8]));
    keyIndex = count;
    count += 1;

    GroupLayout groupLayout = new GroupLayout(this);
    setLayout(groupLayout);
    GroupLayout.ParallelGroup h = groupLayout.createParallelGroup(GroupLayout.LEADING);
    for(int j = 0; j < optionPanels.length; j++ ){
      h.add(optionPanels[j], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
      if(mark != 0) {
	if(mark == 0) {
          BaseDialog.setLocked(!BaseDialog.isUnlocked());
	}
        break;
      }
    }
    if(mark == 0) {
      groupLayout.setHorizontalGroup(h);
    }
    GroupLayout.ParallelGroup v = groupLayout.createParallelGroup(GroupLayout.LEADING);
    GroupLayout.SequentialGroup verticalOptions = groupLayout.createSequentialGroup();
    for(int j = 0; j < optionPanels.length; j++ ){
      verticalOptions.add(optionPanels[j], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
      if(mark != 0) {
        return;
      }
    }
    verticalOptions.addContainerGap(172, Short.MAX_VALUE);
    v.add(verticalOptions);
    groupLayout.setVerticalGroup(v);
  }

  /**
   * Pobieranie statusu drugiej opcji
   * @return Czy opcja zaznaczona
   */
  public boolean isSecondOption() {
	  return secondOption;
  }
  
  /**
   * Ustawianie statusu drugiej opcji
   * @param second Czy opcja zaznaczona
   */
  public void setSecondOption(boolean second) {
	  this.secondOption = second;
  }
  
  /**
   * Pobieranie statusu pierwszej opcji
   * @return Czy opcja zaznaczona
   */
  public boolean isFirstOption() {
	  return firstOption;
  }
  
  /**
   * Ustawianie statusu pierwszej opcji
   * @param first Czy opcja zaznaczona
   */
  public void setFirstOption(boolean first) {
	  this.firstOption = first;
  }
  
  /**
   * Pobieranie statusu trzeciej opcji
   * @return Czy opcja zaznaczona
   */
  public boolean isThirdOption() {
	  return thirdOption;
  }
  
  /**
   * Ustawianie statusu trzeciej opcji
   * @param third Czy opcja zaznaczona
   */
  public void setThirdOption(boolean third) {
	  this.thirdOption = third;	  
  }
  
  /**
   * Pobieranie wartoœci trybu
   * @return Wartoœæ indeksu
   */
  public int getIndex() {
	  return mode;
  }

  /**
   * Ustawianie wartosci licznika
   * @param c Wartosc licznika
   */
  public static void setCounter(int c) {
	  counter = c;
  }
  
  /**
   * Pobieranie wartosci licznika
   * @return Wartosc licznika
   */
  public static int getCounter() {
	  return counter;
  }
  
  /**
   * Znacznik zalezny od licznika
   * @return 88 gdy licznik jest zerowy, w przeciwnym razie 0
   */
  public static int computeSeed() {
	  if (getCounter() == 0) {
		  return 88;
	  }
	  return 0;
  }
}
