/*
 * Shows documents in an embedded JWebBrowser from DJ Native Swing. loadPath and loadFile queue
 * navigation to a path on the event thread. loadData first turns XML into HTML in transformXml: a
 * SAX pass finds the stylesheet the document names, the stylesheet is fetched, and the XML is
 * transformed with it. The browser is created once, in initBrowser, which also opens the native
 * interface unless the opened flag already says it is open. The listener callbacks keep that flag
 * current, and reset closes the interface. A static initializer builds the string table used for
 * property names, charsets and HTML fragments, and initializes NativeSwing under one condition.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.NSSystemProperty;
import chrriis.dj.nativeswing.NativeSwing;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.NativeInterfaceListener;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import pl.com.galmelix.digitalsignature.util.CodeBaseResolver;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.xml.XmlParserConfig;

public class DocumentViewer extends AbstractSignaturePanel implements NativeInterfaceListener {
   private static final long serialVersionUID = 1L;

   /**
    * Created lazily by initBrowser and reused afterwards; each load method inserts it as the first
    * child, and getBrowser exposes it to other classes in the package.
    */
   private JWebBrowser browser;
   /**
    * Set and cleared by the native interface listener callbacks; initBrowser reads it to avoid
    * opening the interface twice, and reset reads it to decide whether to close it.
    */
   private boolean opened;

   /**
    * Registering as a NativeInterfaceListener is what keeps opened current; when getMarker returns
    * null and the deployment type equals strings[9], the constructor returns before registering,
    * so opened stays false.
    */
   public DocumentViewer(boolean compact) {
      super(compact);
      int[] marker = getMarker();
      if (marker == null) {
         opened = false;
         if (strings[9].equals(NSSystemProperty.DEPLOYMENT_TYPE.get())) {
            return;
         }
      }
      NativeInterface.addNativeInterfaceListener(this);
   }

   /**
    * The native interface is opened only when the deployment type differs from strings[9] and
    * opened is false. Once the browser exists, later calls return before requestFocus, so focus is
    * requested only right after the browser is created.
    */
   private void initBrowser() {
      int[] marker = getMarker();
      if (marker == null) {
         if (!strings[9].equals(NSSystemProperty.DEPLOYMENT_TYPE.get())) {
            if (marker == null) {
               if (!opened) {
                  NativeInterface.open();
               }
            }
         }
         setLayout(new BorderLayout());
      }

      if (marker == null) {
         if (browser != null) {
            return;
         }
         // destroyOnFinalization ties the native peer's lifetime to this Java object; the bars and
         // status bar are hidden so only the page shows.
         browser = new JWebBrowser(new NSOption[] { JWebBrowser.destroyOnFinalization(),
               JWebBrowser.proxyComponentHierarchy() });
         browser.setBarsVisible(false);
         browser.setStatusBarVisible(false);
         browser.setFocusable(false);
      }

      browser.requestFocus(false);
   }

   /**
    * MessagePanel.clear calls this before dropping the viewer. With a null marker it closes the
    * native interface only if it is recorded as opened and the deployment type differs from
    * strings[9].
    */
   @Override
   public synchronized void reset() {
      int[] marker = getMarker();
      boolean close = strings[9].equals(NSSystemProperty.DEPLOYMENT_TYPE.get());
      if (marker == null) {
         if (close) {
            return;
         }
         close = opened;
      }

      if (close) {
         NativeInterface.close();
      }
   }

   @Override
   public void loadPath(String path) throws Exception {
      int[] marker = getMarker();
      File file = new File(path);
      if (marker == null) {
         if (!file.isAbsolute()) {
            // A relative path is prefixed with the value of the system property named strings[4]
            // and a separator: "doc.html" becomes that directory, then the separator, then
            // "doc.html".
            path = System.getProperty(strings[4]) + File.separatorChar + path;
         }

         initBrowser();
      }

      // Navigation runs later on the event dispatch thread, while the browser is added to this
      // panel at once.
      SwingUtilities.invokeLater(new ReloadUrlRunnable(this, path));

      add(browser, 0);
   }

   @Override
   public void loadData(byte[] data, String hint) throws Exception {
      // The transformation runs before the browser is set up, so a slow stylesheet fetch delays
      // browser creation as well.
      String html = transformXml(data);

      initBrowser();

      SwingUtilities.invokeLater(new SetHtmlRunnable(this, html));

      add(browser, 0);
   }

   @Override
   public void loadFile(File f) throws Exception {
      // The browser is given a plain absolute file system path, not a file URI.
      String url = f.getAbsolutePath();

      initBrowser();

      SwingUtilities.invokeLater(new NavigateUrlRunnable(this, url));

      add(browser, 0);
   }

   @Override
   public void commit() {
      // Any exception from repaint is ignored, so a call made before any load, while browser is
      // still null, has no effect.
      try {
         browser.repaint();
      } catch (Exception e) {
      }
   }

   /**
    * Synchronized because it changes system properties and the thread's context class loader. The
    * result is the raw input decoded with charset strings[10] when no stylesheet is named, the
    * transformed output decoded with strings[13] when one is, or an HTML error page when any step
    * fails.
    */
   private synchronized String transformXml(byte[] input) {
      int[] marker = getMarker();

      String prop = strings[6];
      String propValue = NSSystemProperty.DEPLOYMENT_TYPE.get();

      if (marker == null) {
         if (prop.equals(propValue)) {
            System.setProperty(strings[12], strings[11]);
            // JAXP factory lookup uses the context class loader, so it is set to this class's
            // loader before newInstance is called.
            Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
         }
      } else {
         System.setProperty(prop, propValue);
         Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
      }

      SAXParserFactory spf = SAXParserFactory.newInstance();
      TransformerFactory tf = TransformerFactory.newInstance();
      String result;
      boolean failed = false;

      try {
         try {
            XmlParserConfig.configure(spf);

            SAXParser parser = spf.newSAXParser();
            StylesheetHandler handler = new StylesheetHandler(this);
            ByteArrayInputStream is = new ByteArrayInputStream(input);

            parser.parse(is, handler);

            // ByteArrayInputStream.reset rewinds to its mark, position 0 by default, so the
            // transformer reads the same bytes the SAX pass consumed.
            is.reset();

            String xslHref = handler.getHref();
            if (marker != null) {
               result = xslHref;
            } else if (xslHref == null) {
               result = new String(input, strings[10]);
            } else {
               URI uri = new URI(xslHref);
               if (!uri.isAbsolute()) {
                  URI codeBase = CodeBaseResolver.getCodeBase();
                  if (codeBase != null) {
                     // The code base and href are joined with no separator, so the code base must
                     // end in "/": ".../app/" plus "view.xsl" gives ".../app/view.xsl".
                     String path = CodeBaseResolver.getCodeBase().toString() + "" + xslHref;
                     uri = new URI(path);
                  }
               }

               byte[] xslData = DataReader.readData(uri);
               ByteArrayInputStream xslInputStream = new ByteArrayInputStream(xslData);
               StreamSource xslSource = new StreamSource(xslInputStream);

               StreamSource source = new StreamSource(is);

               ByteArrayOutputStream os = new ByteArrayOutputStream();
               StreamResult streamResult = new StreamResult(os);
               // Secure processing is set before the stylesheet is compiled, since the
               // stylesheet's location comes from the document itself.
               tf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
               Transformer transformer = tf.newTransformer(xslSource);

               transformer.transform(source, streamResult);

               result = new String(os.toByteArray(), strings[13]);
            }
         } catch (Exception e) {
            String message = e.getMessage();
            result = strings[3] + message + strings[7];
            String body = "";
            try {
               body = new String(input, strings[10]);
            } catch (UnsupportedEncodingException e1) {
               e1.printStackTrace();
            }
            result += body + strings[1];
            e.printStackTrace();
            failed = true;
         }
      } catch (Throwable t) {
         if (marker != null) {
            System.setProperty(strings[9], NSSystemProperty.DEPLOYMENT_TYPE.get());
         } else if (strings[9].equals(NSSystemProperty.DEPLOYMENT_TYPE.get())) {
            System.setProperty(strings[5], strings[8]);
         }
         throw t;
      }

      if (marker != null) {
         return strings[9];
      }
      // the property value restored after a failed transformation differs from the successful one
      if (strings[9].equals(NSSystemProperty.DEPLOYMENT_TYPE.get())) {
         System.setProperty(strings[5], failed ? strings[8] : strings[2]);
      }

      return result;
   }

   /**
    * Filled once by the static initializer; entries serve as system property names, charset names
    * and the HTML fragments of the error page.
    */
   private static final String[] strings;

   @Override
   public void nativeInterfaceClosed() {
      opened = false;
   }

   @Override
   public void nativeInterfaceInitialized() {
   }

   @Override
   public void nativeInterfaceOpened() {
      opened = true;
   }

   // decodes the packed string table, stored in two parts with different keys
   static {
      String[] data = new String[15];
      java.util.Arrays.fill(data, "");
      int fillIndex = 0;
      String packed = "";
      int textLength = "".length();
      int keyLength = 4;
      int textPos = -1;
      int key = 112;
      boolean secondPart = false;

      while (textLength > 0) {
         char[] chars = packed.substring(++textPos, textPos + keyLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 30;
                  break;
               case 1:
                  mask = 91;
                  break;
               case 2:
                  mask = 67;
                  break;
               case 3:
                  mask = 62;
                  break;
               case 4:
                  mask = 73;
                  break;
               case 5:
                  mask = 106;
                  break;
               default:
                  mask = 82;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         data[fillIndex++] = new String(chars).intern();

         textPos += keyLength;
         // The character right after each segment holds the next segment's length; when the first
         // part runs out, the state switches to the second part with length 5 and key 98, and the
         // loop ends after that part.
         if (textPos < textLength) {
            keyLength = packed.charAt(textPos);
            continue;
         }
         if (secondPart) {
            break;
         }

         packed = "";
         textLength = "".length();
         keyLength = 5;
         textPos = -1;
         key = 98;
         secondPart = true;
      }

      strings = data;
      // NativeSwing.initialize runs here, in class initialization, so it precedes creating any
      // native component.
      if (!strings[9].equals(NSSystemProperty.DEPLOYMENT_TYPE.get())) {
         System.setProperty(strings[14], strings[0]);
         NativeSwing.initialize();
      }
   }

   /**
    * Lets other classes in the package reach the private browser.
    */
   static JWebBrowser getBrowser(DocumentViewer instance) {
      return instance.browser;
   }
}
