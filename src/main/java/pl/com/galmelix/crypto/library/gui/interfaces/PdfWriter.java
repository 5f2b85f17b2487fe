package pl.com.galmelix.crypto.library.gui.interfaces;

import com.itextpdf.text.Rectangle;

import java.awt.image.BufferedImage;

/**
 * Interface warstwy rysuj¹cej klientowi dokument PDF
 * 
 **/
public interface PdfWriter {
  
  /**
   * Funkcja zapisu tekstu w dokumencie PDF
   * @param text Tekst do wydrukowania
   * @param prefered Obszar, w którym ma zostaæ wydrukowany tekst
   * @param alignment Wyrównanie tekstu w pionie i poziomie
   */
  public void writeText(String text, Rectangle prefered, int alignment);
  
  /**
   * Funkcja zapisuj¹ca w danej pozycji tekst danego rozmiaru
   * @param text Tekst do wydrukowania
   * @param prefered Obszar, w którym ma zostaæ wydrukowany tekst
   * @param alignment Wyrównanie tekstu w pionie i poziomie
   * @param fontSize Rozmiar pisma
   */
  public void writeTextSized(String text, Rectangle prefered, int alignment, Integer fontSize);
  
  /**
   * Funkcja zapisuj¹ca obraz w podanej pozycji
   * @param imageFile Plik obrazu
   * @param defaultImage Obraz domyslny
   * @param preferred Preferowane pozycja i wyrównanie
   * @param alignment Wyrównanie w pionie i poziomie
   * @param fontSize Rozmiar pisma
   */
  public void writeImage(String imageFile, BufferedImage defaultImage, 
      Rectangle preferred, int alignment, Integer fontSize);
      
  /**
   * Metoda, która blokuje lub odblokowywuje w³aœciwoœci powoduj¹ce zmianê 
   * sposobu wyœwietlenia
   * @param enable <code>True</code> jeœli w³asnoœci maj¹ podlegaæ zmianom
   **/
  public void setEnabled(boolean enable);

}
