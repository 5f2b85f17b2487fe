package pl.com.galmelix.digitalsignature.util;

import java.math.BigInteger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import pl.com.galmelix.crypto.library.SupportedCertificateType;
import pl.com.galmelix.crypto.library.gui.images.ImageLoader;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.dialogs.BaseDialog;
import pl.com.galmelix.util.ByteArrayUtil;
import pl.com.galmelix.util.DateTimeHelper;
import pl.com.galmelix.util.ParameterValidator;
import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.util.html.HTMLBuilder;
import pl.com.galmelix.util.html.HTMLSizeAttributes;
import pl.com.galmelix.util.html.HTMLTableAttributes;
import pl.com.galmelix.util.html.HTMLTextAttributes;

/**
 * Helpers for rendering certificate info (summary, HTML table, icons).
 *
 * Uses {@link CertificateData} as the rendering model.
 */
public class CertificateInfoRenderer {

  private CertificateInfoRenderer() {}

  /** Icon for certificate seal. */
  public static Icon getSealIcon(int size) {
    return ResourceManager.getIcon(strings[5] + size + strings[53]);
  }

  /** Default title. */
  public static String getDefaultTitle() {
    return MessageManager.getMessage(strings[40]);
  }

  /** Icon for certificate type. */
  public static Icon getCertificateIcon(SupportedCertificateType type, int size) {
    if (type == SupportedCertificateType.QUALIFIED) {
      return new ImageIcon(ImageLoader.load(strings[2] + size + strings[29]));
    }
    if (type == SupportedCertificateType.NONQUALIFIED) {
      return new ImageIcon(ImageLoader.load(strings[19] + size + strings[29]));
    }
    if (type == SupportedCertificateType.NONQUALIFIED_OSOBISTY) {
      return new ImageIcon(ImageLoader.load(strings[11] + size + strings[29]));
    }
    return new ImageIcon(ImageLoader.load(strings[42] + size + strings[29]));
  }

  public static Icon getCertificateIcon(SupportedCertificateType type) {
    if (type == SupportedCertificateType.QUALIFIED) return new ImageIcon(ImageLoader.load(strings[39]));
    if (type == SupportedCertificateType.NONQUALIFIED) return new ImageIcon(ImageLoader.load(strings[18]));
    if (type == SupportedCertificateType.NONQUALIFIED_OSOBISTY) return new ImageIcon(ImageLoader.load(strings[24]));
    return new ImageIcon(ImageLoader.load(strings[12]));
  }

  public static String getCertificateLabel(SupportedCertificateType type) {
    if (type == SupportedCertificateType.QUALIFIED) return qualifiedLabel;
    if (type == SupportedCertificateType.NONQUALIFIED) return nonQualifiedLabel;
    if (type == SupportedCertificateType.NONQUALIFIED_OSOBISTY) return nonQualifiedPersonalLabel;
    return lockedLabel;
  }

  private static void appendField(StringBuffer sb, String field, String data, boolean last) {
    if (StringUtil.isEmpty(field) || StringUtil.isEmpty(data)) return;
    sb.append(strings[13]);
    sb.append(field);
    sb.append(strings[36]);
    if (last) {
      sb.append(strings[32]);
    } else {
      sb.append(" ");
    }
    sb.append(data);
    sb.append(strings[30]);
  }

  /** Title for a certificate (origin and type, subject, issuer). */
  public static String getCertificateTitle(String subject, String issuerCN, SupportedCertificateType type, String source) {
    StringBuffer sb = new StringBuffer();

    sb.append(strings[1]);

    if (type == SupportedCertificateType.QUALIFIED) {
      appendField(sb, source + " " + MessageManager.getMessage(strings[38]), subject, true);
    } else if (type == SupportedCertificateType.NONQUALIFIED) {
      appendField(sb, source + " " + MessageManager.getMessage(strings[48]), subject, true);
    } else if (type == SupportedCertificateType.NONQUALIFIED_OSOBISTY) {
      appendField(sb, source + " " + MessageManager.getMessage(strings[8]), subject, true);
    } else {
      appendField(sb, source + " " + MessageManager.getMessage(strings[45]), subject, true);
    }

    if (issuerCN != null) {
      appendField(sb, MessageManager.getMessage(strings[21]), issuerCN, true);
    }

    sb.append(strings[28]);

    return sb.toString();
  }

  /** Summary string from KeyCertInfo (delegates to title builder). */
  public static String getCertificateSummary(KeyCertInfo certInfo) {
    if (certInfo.getCertificateType() != SupportedCertificateType.LOCKED) {
      return getCertificateTitle(
          certInfo.getBasicSubject(),
          certInfo.getBasicIssuer(),
          certInfo.getCertificateType(),
          certInfo.getCertOrigin());
    }
    return getCertificateTitle(
        certInfo.getSlotName(),
        null,
        certInfo.getCertificateType(),
        certInfo.getCertOrigin());
  }

  /** Build rendering model for a provider certificate. */
  public static CertificateData createCertificateData(KeyCertInfo keyCertInfo) {
    if (keyCertInfo == null) return null;

    if (!keyCertInfo.isLocked()) {
      return new CertificateData(
          keyCertInfo.getBasicSubject(),
          keyCertInfo.getExtendedSubject(),
          keyCertInfo.getBasicIssuer(),
          keyCertInfo.getExtendedIssuer(),
          keyCertInfo.getSerial(),
          keyCertInfo.getCertificateType(),
          keyCertInfo.getCert(),
          keyCertInfo.getValidityNotBefore(),
          keyCertInfo.getValidityNotAfter(),
          keyCertInfo.getCertOrigin());
    } else {
      return CertificateData.createLocked();
    }
  }

  private static String buildSubjectHtml(String subjectCN, String issuerCN, String serial, SupportedCertificateType type) {
    ParameterValidator.assertNotEmpty(strings[26], subjectCN);

    HTMLBuilder builder = new HTMLBuilder();
    String strTitle = null;

    if (type == SupportedCertificateType.QUALIFIED) {
      strTitle = MessageManager.getMessage(strings[16]);
    } else if (type == SupportedCertificateType.NONQUALIFIED) {
      strTitle = MessageManager.getMessage(strings[54]);
    } else if (type == SupportedCertificateType.NONQUALIFIED_OSOBISTY) {
      strTitle = MessageManager.getMessage(strings[47]);
    } else {
      strTitle = MessageManager.getMessage(strings[22]);
    }

    builder.addText(strTitle, HtmlStyle.LABEL);
    builder.addBR();

    builder.addText(subjectCN);

    if (!StringUtil.isEmpty(issuerCN)) {
      builder.addBR(2);
      builder.addText(MessageManager.getMessage(strings[7]), HtmlStyle.LABEL);
      builder.addBR();

      if (type == SupportedCertificateType.LOCKED) {
        builder.addText(issuerCN, new HTMLTextAttributes(strings[14]));
      } else {
        builder.addText(issuerCN);
      }
    }

    if (!StringUtil.isEmpty(serial)) {
      builder.addBR(2);
      builder.addText(MessageManager.getMessage(strings[41]), HtmlStyle.LABEL);
      builder.addNBSP(3);
      builder.addText(serial);
      builder.addText(strings[44] + serialToHex(serial) + "");
    }

    return builder.toHTMLString();
  }

  /** Detailed summary HTML from KeyCertInfo (delegates to the subject HTML builder). */
  public static String getExtendedCertificateHtml(KeyCertInfo keyCertInfo) {
    return buildSubjectHtml(
        keyCertInfo.getExtendedSubject(),
        keyCertInfo.getExtendedIssuer(),
        keyCertInfo.getSerial(),
        keyCertInfo.getCertificateType());
  }

  public static String getSummary(CertificateData certData) {
    return buildSubjectHtml(certData.getExtendedSubject(), certData.getExtendedIssuer(), certData.getSerial(), certData.getCertificateType());
  }

  public static String getDetailedHtml(CertificateData certData) {
    ParameterValidator.assertNotNull(strings[35], certData);

    HTMLBuilder builder = new HTMLBuilder();
    String strTitle = null;

    String strPrefix = "";
    if (certData.getCertOrigin() != null) strPrefix = certData.getCertOrigin() + " ";

    if (certData.getCertificateType() == SupportedCertificateType.QUALIFIED) {
      strTitle = strPrefix + MessageManager.getMessage(strings[38]);
    } else if (certData.getCertificateType() == SupportedCertificateType.NONQUALIFIED) {
      strTitle = strPrefix + MessageManager.getMessage(strings[48]);
    } else if (certData.getCertificateType() == SupportedCertificateType.NONQUALIFIED_OSOBISTY) {
      strTitle = strPrefix + MessageManager.getMessage(strings[8]);
    } else {
      strTitle = strPrefix + MessageManager.getMessage(strings[20]);
    }

    builder.addText(strTitle, HtmlStyle.LABEL);
    builder.addBR();
    builder.addText(certData.getExtendedSubject());
    builder.addBR(2);
    builder.addText(MessageManager.getMessage(strings[21]), HtmlStyle.LABEL);
    builder.addBR();
    builder.addText(certData.getExtendedIssuer());
    builder.addBR(2);
    builder.addText(MessageManager.getMessage(strings[46]), HtmlStyle.LABEL);
    builder.addNBSP(3);
    builder.addText(certData.getSerial());
    builder.addText(strings[6] + serialToHex(certData.getSerial()) + "");
    builder.addBR(2);

    builder.addText(MessageManager.getMessage(strings[3]) + "", HtmlStyle.LABEL);
    builder.addNBSP(3);

    if (certData.getCertificateType() != SupportedCertificateType.LOCKED) {
      builder.addText(DateTimeHelper.toString(certData.getValidityNotBefore(), strings[43]));
    } else {
      builder.addText(strings[17]);
    }

    builder.addBR();

    builder.addText(MessageManager.getMessage(strings[52]) + "", HtmlStyle.LABEL);
    builder.addNBSP(3);

    if (certData.getCertificateType() != SupportedCertificateType.LOCKED) {
      builder.addText(DateTimeHelper.toString(certData.getValidityNotAfter(), strings[43]));
    } else {
      builder.addText(strings[4]);
    }

    return builder.toHTMLString();
  }

  private static String serialToHex(String serial) {
    String hex;
    try {
      BigInteger serialBigInt = new BigInteger(serial);
      byte[] serialBytes = serialBigInt.toByteArray();
      hex = ByteArrayUtil.toHexString(serialBytes);
    } catch (Exception e) {
      hex = "";
    }
    return hex;
  }

  /** HTML table for a signer certificate (or null when no certificate info is given). */
  public static String getCertificateHtml(KeyCertInfo keyCertInfo, int labelSize) {
    return getCertificateHtml(keyCertInfo, labelSize, true, true, true);
  }

  public static String getCertificateHtml(KeyCertInfo keyCertInfo, int labelSize, boolean printBasic, boolean printGranular, boolean printDates) {
    CertificateData certData = createCertificateData(keyCertInfo);
    return getCertificateTableHtml(certData, labelSize, printBasic, printGranular, printDates);
  }

  /** HTML table for an already built certificate data model (or null when it is null). */
  public static String getCertificateTableHtml(CertificateData certData, int labelSize) {
    return getCertificateTableHtml(certData, labelSize, true, true, true);
  }

  public static String getCertificateTableHtml(CertificateData certData, int labelSize, boolean printBasic, boolean printGranular, boolean printDates) {
    if (certData == null) return null;

    HTMLBuilder builder = new HTMLBuilder();

    builder.openTABLE(new HTMLTableAttributes(Integer.toString(labelSize), null));
    builder.openTR();
    builder.openTD();

    String strPrefix = "";
    String strTitle = null;

    if (certData.getCertOrigin() != null) {
      strPrefix = certData.getCertOrigin() + " ";
    }

    if (certData.getCertificateType() == SupportedCertificateType.QUALIFIED) {
      strTitle = strPrefix + MessageManager.getMessage(strings[38]);
    } else if (certData.getCertificateType() == SupportedCertificateType.NONQUALIFIED) {
      strTitle = strPrefix + MessageManager.getMessage(strings[48]);
    } else if (certData.getCertificateType() == SupportedCertificateType.NONQUALIFIED_OSOBISTY) {
      strTitle = strPrefix + MessageManager.getMessage(strings[8]);
    } else {
      strTitle = strPrefix + MessageManager.getMessage(strings[20]);
    }

    builder.addText(strTitle, HtmlStyle.LABEL);
    builder.addBR();

    builder.addText(certData.getExtendedSubject());

    if (printBasic) {
      builder.addBR(2);
      builder.addText(MessageManager.getMessage(strings[21]), HtmlStyle.LABEL);
      builder.addBR();
      builder.addText(certData.getExtendedIssuer());
    }

    if (printGranular) {
      builder.addBR(2);
      builder.addText(MessageManager.getMessage(strings[46]), HtmlStyle.LABEL);
      builder.addNBSP(3);
      builder.addText(certData.getSerial());
      builder.addText(strings[6] + serialToHex(certData.getSerial()) + "");
    }

    if (printDates) {
      if (certData.getCertificateType() != SupportedCertificateType.LOCKED) {
        builder.addBR(2);
        builder.addText(MessageManager.getMessage(strings[25]) + "", HtmlStyle.LABEL);
        builder.addNBSP(3);
        builder.addText(DateTimeHelper.toString(certData.getValidityNotBefore(), strings[43]));
        builder.addBR();
        builder.addText(MessageManager.getMessage(strings[10]) + "", HtmlStyle.LABEL);
        builder.addNBSP(3);
        builder.addText(DateTimeHelper.toString(certData.getValidityNotAfter(), strings[43]));
      }
    }

    builder.closeTD();
    builder.closeTR();
    builder.closeTABLE();

    return builder.toHTMLString();
  }

  public static String getSignatureHtml(SignatureWrapper signatureWrapper, int labelSize) {
    ParameterValidator.assertNotNull(strings[49], signatureWrapper);

    HTMLBuilder builder = new HTMLBuilder();

    builder.openTABLE();
    builder.openTR();
    builder.openTD(new HTMLSizeAttributes(labelSize));

    builder.addText(MessageManager.getMessage(strings[51]) + "", HtmlStyle.LABEL);
    builder.addNBSP(3);

    if (signatureWrapper.isCounterSignature()) {
      builder.addText(signatureWrapper.getSignatureType().toString()
                      + strings[31]
                      + MessageManager.getMessage(strings[9]) + "");
    } else {
      builder.addText(signatureWrapper.getSignatureType().toString());
    }
    builder.addBR();

    builder.addText(MessageManager.getMessage(strings[23]) + "", HtmlStyle.LABEL);
    builder.addNBSP(3);
    builder.addText(signatureWrapper.getCertificateSubject());
    builder.addBR();

    builder.addText(MessageManager.getMessage(strings[27]) + "", HtmlStyle.LABEL);
    builder.addNBSP(3);

    if (signatureWrapper.getSignatureTimeStamp() != null) {
      builder.addText(DateTimeHelper.toString(signatureWrapper.getSignatureTimeStamp().getTimeStampTime(), strings[15]));
    } else {
      builder.addText(strings[50]);
    }

    builder.closeTD();
    builder.closeTR();
    builder.closeTABLE();

    return builder.toHTMLString();
  }

  /** Localized labels used by these renderers. */
  private static final String nonQualifiedLabel;
  private static final String nonQualifiedPersonalLabel;
  private static final String qualifiedLabel;
  private static final String lockedLabel;

  private static final String[] strings;

  public static void setValidators(BaseDialog[] validators)
  {
    CertificateInfoRenderer.validators = validators;
  }

  public static BaseDialog[] getValidators()
  {
    return validators;
  }

  private static BaseDialog[] validators = new BaseDialog[2];

  static
  {
    // Decodes the packed string table: two packed parts, each a sequence of
    // length-prefixed chunks XOR-ed with a per-part key and a 7-byte mask.
    String[] decoded = new String[55];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0019';
    int pos = -1;
    int key = 110;
    boolean secondPart = false;
    while (packedLength > 0) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 107;
            break;
          case 1:
            mask = 81;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 117;
            break;
          case 4:
            mask = 118;
            break;
          case 5:
            mask = 125;
            break;
          default:
            mask = 110;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0004';
      pos = -1;
      key = 27;
      secondPart = true;
    }
    strings = decoded;

    nonQualifiedLabel         = MessageManager.getMessage(strings[0]);
    nonQualifiedPersonalLabel = MessageManager.getMessage(strings[33]);
    qualifiedLabel            = MessageManager.getMessage(strings[34]);
    lockedLabel               = MessageManager.getMessage(strings[37]);
  }
}
