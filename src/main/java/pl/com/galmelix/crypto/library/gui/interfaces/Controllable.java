package pl.com.galmelix.crypto.library.gui.interfaces;

/**
 * Interface obiektu, który mo¿na uruchomiæ i zatrzymaæ
 */
public interface Controllable {
  
  /**
   * Metoda uruchamiaj¹ca
   */
  void start();
  
  /**
   * Metoda zatrzymuj¹ca
   */
  void stop();

}
