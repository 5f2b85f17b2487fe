package pl.com.galmelix.crypto.library.gui.interfaces;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * Interfejs obs³ugi powiadomieñ o wyborze certifykatu
 * 
 **/
public interface KeyCertListener {

  /**
   * Metoda wywo³ywana przy zmianie statusu certyfikatu
   * @param altSignCert Informacje o certyfikacie
   * @param autoSelect Czy jest aktywne automatyczne wybieranie certyfikatu
   **/
  public void onKeyCertSelected(KeyCertInfo altSignCert, boolean autoSelect);

}
