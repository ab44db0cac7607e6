package com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu;

import org.jsoup.Jsoup;

import java.util.Scanner;

/**
 * Reads the Askey Econet router's information page of Brasil.
 */
public class AskeyHguEconetArgentinaBrasilWebParser {

    /**
     * @return The text of the cell that follows the software version label, written with its
     * accent either literally or as a character reference, or null when the page lacks it.
     */
    public static String mapBrasilAskeyEconetFirmware(String htmlPage) {
        Scanner scanner = new Scanner(htmlPage);
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            int label = Math.max(line.indexOf("Versão do Software:"), line.indexOf("Vers&#227;o do Software:"));
            if (label >= 0) {
                String cells = line.substring(line.indexOf(':', label) + 1);
                return Jsoup.parse(cells).text().trim();
            }
        }
        return null;
    }
}
