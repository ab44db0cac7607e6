/*
 * Recommends a 2.4 GHz channel from a Wi-Fi scan. The constructor drops each scan result whose
 * SSID matches the given one. CalcularPDeCanales then turns each remaining result into a
 * TablaCanal row: obtenerP maps its RSSI to a weight from 0 to 1, and setCanal spreads that weight
 * over channels 1 to 13 with the 20 MHz overlap coefficients. The rows are summed per channel into
 * resultadoCalculo, and the least loaded of channels 1, 6 and 11 is kept as text for
 * getCanalRecomendado. BuscarPenCanalYRepetidos and buscarCanalRecomendadoDerechaIzquierda read
 * tablaCanal and resultadoCalculo, which are filled during construction.
 */
package com.lordalin.es.miwifi.opimization;

import android.net.wifi.ScanResult;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AlgoritmoCanalRecomendado {

	/**
	 * Scan results left after the constructor's SSID filter; CalcularPDeCanales reads it row by
	 * row.
	 */
	public List<ScanResult> listaWifis;

	/**
	 * Overlap weight indexed by the distance in channels between a network and a channel: 0 apart
	 * gives 1, 4 apart gives 0.05, and index 5 (0) covers any larger distance.
	 */
	private static final float coefExpectral20Mhz[] = { 1f, 0.75f, 0.5f, 0.25f,
			0.05f, 0 };
	private ArrayList<Float> tablaCoefExpectral;
	/**
	 * One row per filtered network, in scan order; rebuilt from scratch by each CalcularPDeCanales
	 * call.
	 */
	private ArrayList<TablaCanal> tablaCanal;
	/**
	 * Same idea for a 40 MHz wide network, falling in smaller steps and reaching 0 at nine or more
	 * channels apart.
	 */
	private static final float coefExpectral40Mhz[] = { 1f, 0.88f, 0.75f,
			0.63f, 0.5f, 0.38f, 0.25f, 0.13f, 0.03f, 0f };
	/**
	 * Weight anchors every 5 dBm from -30 (1) down to -100 (0). obtenerP looks up both neighbours
	 * of an RSSI, so every multiple of 5 in that range must stay present or the unboxing of a
	 * missing key throws.
	 */
	private static final HashMap<Integer, Float> coefPotencia = new HashMap<Integer, Float>();
	static {
		coefPotencia.put(-30, 1f);
		coefPotencia.put(-35, 0.95f);
		coefPotencia.put(-40, 0.9f);
		coefPotencia.put(-45, 0.85f);
		coefPotencia.put(-50, 0.8f);
		coefPotencia.put(-55, 0.75f);
		coefPotencia.put(-60, 0.7f);
		coefPotencia.put(-65, 0.65f);
		coefPotencia.put(-70, 0.6f);
		coefPotencia.put(-75, 0.55f);
		coefPotencia.put(-80, 0.5f);
		coefPotencia.put(-85, 0.375f);
		coefPotencia.put(-90, 0.25f);
		coefPotencia.put(-95, 0.125f);
		coefPotencia.put(-100, 0f);
	}

	/**
	 * Thirteen summed loads, where index j holds channel j + 1.
	 */
	private ArrayList<Float> resultadoCalculo;
	private String CanalRecomendado = "";

	public AlgoritmoCanalRecomendado(List<ScanResult> listaWifis,
			String ssidActual) {

		// SSIDs are compared after removing "/" and one pair of surrounding quotes, so a scanned
		// "\"Casa\"" matches an ssidActual of Casa and that network adds no load to any channel.
		ArrayList<ScanResult> aSacarWifisPropias = new ArrayList<ScanResult>();
		for (ScanResult s : listaWifis) {

			if (!s.SSID.replace("", "").replace("/", "")
					.replaceAll("^\"(.*)\"$", "$1").equals(ssidActual)) {
				aSacarWifisPropias.add(s);

			}
		}
		this.listaWifis = aSacarWifisPropias;
		// Has to run after listaWifis is assigned, because it builds tablaCanal from that list.
		CalcularPDeCanales();

		// suma de los expectrales por potencia
		resultadoCalculo = new ArrayList<Float>();
		float suma;
		// Example: two rows with weight 0.8 on channel 6 and 0.5 on channel 8 give channel 7 (j =
		// 6) a load of 0.75 * 0.8 + 0.75 * 0.5 = 0.975.
		for (int j = 0; j < 13; j++) {
			suma = 0;
			for (int i = 0; i < tablaCanal.size(); i++) {
				suma = suma + tablaCanal.get(i).expectralPorPotencia[j];
			}
			resultadoCalculo.add(suma);

		}

		Log.e("indicedeocupacion", resultadoCalculo.toString());
		// se seleccionan los canales que no se solapan (donde esta el
		// indice(canal-1) de los valores 0,5,10)
		int k = 0;
		float valor = 1000;
		// Only indices 0, 5 and 10 are tested, so the bound of size - 2 (11) still reaches index
		// 10. The strict comparison keeps the earlier channel on a tie, so an empty scan, where
		// every load is 0, recommends channel 1.
		for (int m = 0; m < resultadoCalculo.size() - 2; m++) {
			if (m == 0 || m == 5 || m == 10) {
				if (resultadoCalculo.get(m) < valor) {
					valor = resultadoCalculo.get(m);
					k = m;
				}
			}
		}
		// Turns the index back into a channel number, so the stored text is always "1", "6" or
		// "11".
		k++;
		CanalRecomendado = Integer.toString(k);
		Log.e("canal", CanalRecomendado);

	}

	// interpola linealmente el coeficiente de potencia a partir del rssi
	public float obtenerP(int rssi) {

		// Picks the 5 dBm band holding rssi and interpolates linearly from its upper anchor toward
		// its lower one; above -30 the result is 1 and at -100 or below it is 0.
		float p;
		if (rssi > -30) {
			p = coefPotencia.get(-30);

		} else if (rssi <= -100) {
			p = coefPotencia.get(-100);

		} else if (-30 >= rssi && rssi > -35) {

			// Example for rssi -32: (2 * (1 - 0.95) / 5) - 1 = -0.98, and Math.abs gives 0.98.
			// Exactly -30 gives |0 - 1| = 1.
			p = Math.abs((((-30 - rssi)
					* (coefPotencia.get(-30) - coefPotencia.get(-35)) / 5) - coefPotencia
					.get(-30)));
		} else if (-35 >= rssi && rssi > -40) {

			p = Math.abs((((-35 - rssi)
					* (coefPotencia.get(-35) - coefPotencia.get(-40)) / 5) - coefPotencia
					.get(-35)));
		} else if (-40 >= rssi && rssi > -45) {

			p = Math.abs((((-40 - rssi)
					* (coefPotencia.get(-40) - coefPotencia.get(-45)) / 5) - coefPotencia
					.get(-40)));
		} else if (-45 >= rssi && rssi > -50) {
			p = Math.abs((((-45 - rssi)
					* (coefPotencia.get(-45) - coefPotencia.get(-50)) / 5) - coefPotencia
					.get(-45)));

		} else if (-50 >= rssi && rssi > -55) {
			p = Math.abs((((-50 - rssi)
					* (coefPotencia.get(-50) - coefPotencia.get(-55)) / 5) - coefPotencia
					.get(-50)));

		} else if (-55 >= rssi && rssi > -60) {
			p = Math.abs((((-55 - rssi)
					* (coefPotencia.get(-55) - coefPotencia.get(-60)) / 5) - coefPotencia
					.get(-55)));

		} else if (-60 >= rssi && rssi > -65) {
			p = Math.abs((((-60 - rssi)
					* (coefPotencia.get(-60) - coefPotencia.get(-65)) / 5) - coefPotencia
					.get(-60)));

		} else if (-65 >= rssi && rssi > -70) {
			p = Math.abs((((-65 - rssi)
					* (coefPotencia.get(-65) - coefPotencia.get(-70)) / 5) - coefPotencia
					.get(-65)));

		} else if (-70 >= rssi && rssi > -75) {
			p = Math.abs((((-70 - rssi)
					* (coefPotencia.get(-70) - coefPotencia.get(-75)) / 5) - coefPotencia
					.get(-70)));

		} else if (-75 >= rssi && rssi > -80) {
			p = Math.abs((((-75 - rssi)
					* (coefPotencia.get(-75) - coefPotencia.get(-80)) / 5) - coefPotencia
					.get(-75)));

		} else if (-80 >= rssi && rssi > -85) {
			p = Math.abs((((-80 - rssi)
					* (coefPotencia.get(-80) - coefPotencia.get(-85)) / 5) - coefPotencia
					.get(-80)));

		} else if (-85 >= rssi && rssi > -90) {
			p = Math.abs((((-85 - rssi)
					* (coefPotencia.get(-85) - coefPotencia.get(-90)) / 5) - coefPotencia
					.get(-85)));

		} else if (-90 >= rssi && rssi > -95) {
			p = Math.abs((((-90 - rssi)
					* (coefPotencia.get(-90) - coefPotencia.get(-95)) / 5) - coefPotencia
					.get(-90)));
		} else if (-95 >= rssi && rssi > -100) {
			p = Math.abs((((-95 - rssi)
					* (coefPotencia.get(-95) - coefPotencia.get(-100)) / 5) - coefPotencia
					.get(-95)));
		} else {
			p = 0;
		}
		return p;

	}

	// crea una tabla canal donde guarde el calculo de los decay de cada canal
	public void CalcularPDeCanales() {
		// Each row gets its weight before its channel, because setCanal multiplies by
		// getCoefPotencia. A frequency missing from the Utils table becomes channel -1.
		tablaCanal = new ArrayList<TablaCanal>();
		for (int i = 0; i < listaWifis.size(); i++) {
			TablaCanal fila = new TablaCanal();
			fila.setNombreSSID(listaWifis.get(i).SSID);
			fila.setCoefPotencia(obtenerP(listaWifis.get(i).level));
			fila.setRssi(listaWifis.get(i).level);
			fila.setCanal(Utils.getChannelFromFrequency(listaWifis.get(i).frequency));
			tablaCanal.add(fila);

		}

	}

	// busca p en canales y los repetidos
	public ArrayList<TablaCanal> BuscarPenCanalYRepetidos(int canal) {
		// Returns every row on the given channel, including several rows with the same SSID, or an
		// empty list when none match.
		ArrayList<TablaCanal> pList = new ArrayList<TablaCanal>();
		for (int i = 0; i < tablaCanal.size(); i++) {
			if (tablaCanal.get(i).getCanal() == canal) {

				pList.add(tablaCanal.get(i));

			}
		}
		return pList;
	}

	/**
	 * Returns the 20 MHz overlap weight for a distance in channels; for example, 2 apart gives 0.5
	 * and 7 apart gives 0. setCanal passes an absolute difference, so only the branches for 0 and
	 * up are reached there.
	 */
	public float obtenerCoefExpectral20MHZ(int diferencia) {
		if (diferencia == 0) {
			return coefExpectral20Mhz[0];
		} else if (diferencia == 1) {
			return coefExpectral20Mhz[1];
		} else if (diferencia == 2) {
			return coefExpectral20Mhz[2];
		} else if (diferencia == 3) {
			return coefExpectral20Mhz[3];
		} else if (diferencia == 4) {
			return coefExpectral20Mhz[4];
		} else if (diferencia > 4) {
			return coefExpectral20Mhz[5];
		} else {
			return diferencia;
		}

	}

	/**
	 * Same lookup over the 40 MHz table; for example, 6 apart gives 0.25 and anything above 8
	 * gives 0.
	 */
	public float obtenerCoefExpectral40MHZ(int diferencia) {
		if (diferencia == 0) {
			return coefExpectral40Mhz[0];
		} else if (diferencia == 1) {
			return coefExpectral40Mhz[1];
		} else if (diferencia == 2) {
			return coefExpectral40Mhz[2];
		} else if (diferencia == 3) {
			return coefExpectral40Mhz[3];
		} else if (diferencia == 4) {
			return coefExpectral40Mhz[4];
		} else if (diferencia == 5) {
			return coefExpectral40Mhz[5];
		} else if (diferencia == 6) {
			return coefExpectral40Mhz[6];
		} else if (diferencia == 7) {
			return coefExpectral40Mhz[7];
		} else if (diferencia == 8) {
			return coefExpectral40Mhz[8];
		} else if (diferencia > 8) {
			return coefExpectral40Mhz[9];
		} else {
			return diferencia;
		}

	}

	/**
	 * Lists canal and up to eight channels below it, down to 1, then channels above it up to 12,
	 * at most eight. Example: 6 gives 6,5,4,3,2,1,7,8,9,10,11,12, and 11 gives 11 down to 3, then
	 * 12.
	 */
	public ArrayList<Integer> calcularCanalesSolapados(int canal) {
		ArrayList<Integer> ListaResultantes = new ArrayList<Integer>();
		int aux = canal;
		int k = 0;
		for (int i = canal; i > 0; i--) {
			k++;
			if (i < 0 || k > 9) {
				break;
			} else {
				ListaResultantes.add(i);
			}

		}
		for (int i = canal; i < canal + 8; i++) {
			aux++;
			if (aux > 12) {
				break;
			} else {
				ListaResultantes.add(aux);
			}

		}

		return ListaResultantes;

	}

	// metodo para buscar el canal optimo ,compara el costo de izquierda y
	// derecha, selecciona el menor costo y retorna ese canal
	public int buscarCanalRecomendadoDerechaIzquierda(int canal) {
		ArrayList<Integer> canalesConvivenciaAntesDelSegleccionado = new ArrayList<Integer>();
		ArrayList<Integer> canalesConvivenciaDespuesDelSegleccionado = new ArrayList<Integer>();

		int aux = canal;
		int k = 0;
		// Builds the same downward list as calcularCanalesSolapados, but the upward list here may
		// reach channel 13.
		for (int i = canal; i > 0; i--) {
			k++;
			if (i < 0 || k > 9) {
				break;
			} else {
				canalesConvivenciaAntesDelSegleccionado.add(i);
			}

		}
		for (int i = canal; i < canal + 8; i++) {
			aux++;
			if (aux > 13) {
				break;
			} else {
				canalesConvivenciaDespuesDelSegleccionado.add(aux);
			}

		}
		float valor;
		int canalRecomendadoDerecha = -1;
		// A side whose list is empty keeps a difference of -1, so the other side wins the final
		// comparison.
		int canalRecomendadoIzquierda = 0;
		int diferenciaDerecha = -1;
		int diferenciaIzquierda = -1;
		// si existen canales a la izquierda del seleccionado
		if (canalesConvivenciaAntesDelSegleccionado.size() > 0) {

			// The search starts from the load of the last, farthest channel in the left list, read
			// at index channel - 1.
			valor = resultadoCalculo
					.get((canalesConvivenciaAntesDelSegleccionado
							.get(canalesConvivenciaAntesDelSegleccionado.size() - 1)) - 1);
			for (int j = canalesConvivenciaAntesDelSegleccionado.size() - 1; j > 0; j--) {

				if (resultadoCalculo
						.get(canalesConvivenciaAntesDelSegleccionado.get(j)) < valor) {
					valor = resultadoCalculo
							.get(canalesConvivenciaAntesDelSegleccionado
									.get(j));
					canalRecomendadoIzquierda = canalesConvivenciaAntesDelSegleccionado
							.get(j);

				}

			}
			diferenciaIzquierda = Math.abs((canal - 1)
					- canalRecomendadoIzquierda);
		} else {
			diferenciaIzquierda = -1;
		}
		// si existen canales a la derecha del seleccionado

		if (canalesConvivenciaDespuesDelSegleccionado.size() > 0) {
			// The right side defaults to its farthest channel and keeps it unless the scan finds a
			// smaller load.
			canalRecomendadoDerecha = canalesConvivenciaDespuesDelSegleccionado
					.get(canalesConvivenciaDespuesDelSegleccionado.size() - 1);
			valor = resultadoCalculo
					.get((canalesConvivenciaDespuesDelSegleccionado
							.get(canalesConvivenciaDespuesDelSegleccionado
									.size() - 1)) - 1);
			for (int j = canalesConvivenciaDespuesDelSegleccionado.size() - 1; j > 0; j--) {

				if (resultadoCalculo
						.get(canalesConvivenciaDespuesDelSegleccionado
								.get(j - 1) - 1) < valor) {
					valor = resultadoCalculo
							.get(canalesConvivenciaDespuesDelSegleccionado
									.get(j - 1) - 1);
					canalRecomendadoDerecha = canalesConvivenciaDespuesDelSegleccionado
							.get(j - 1);

				}

			}
			diferenciaDerecha = Math.abs(canal - canalRecomendadoDerecha);
		} else {
			diferenciaDerecha = -1;
		}

		// si la diferencia a la derecha es mayor se elige la derecha; si son
		// iguales es izquierda
		if (diferenciaDerecha > diferenciaIzquierda) {
			return canalRecomendadoDerecha;
		} else { // se suma uno porque la izquierda esta indexada desde 0
			return (canalRecomendadoIzquierda + 1);

		}
	}

	/**
	 * Not static, so setCanal can call the outer obtenerCoefExpectral20MHZ.
	 */
	private class TablaCanal {
		int rssi;
		String nombreSSID;
		/**
		 * Weighted overlap of this network on each channel, with index i holding channel i + 1.
		 */
		float expectralPorPotencia[] = new float[13];
		int canal;
		Float coefPotencia;

		public float[] getExpectralPorPotencia() {
			return expectralPorPotencia;
		}

		public String getNombreSSID() {
			return nombreSSID;
		}

		public void setNombreSSID(String nombreSSID) {
			this.nombreSSID = nombreSSID;
		}

		public int getCanal() {
			return canal;
		}

		public void setCanal(int canal) {
			this.canal = canal;

			// Example: a network on channel 3 with weight 0.8 stores 0.8 at channel 3, 0.6 at
			// channels 2 and 4, and 0 from channel 8 up. If setCoefPotencia was not called first,
			// unboxing the null weight throws.
			for (int i = 0; i < 13; i++) {
				expectralPorPotencia[i] = (obtenerCoefExpectral20MHZ(Math
						.abs(canal - (i + 1)))) * getCoefPotencia();
			}
			Log.e("expectralPorPotencia",
					nombreSSID + " expectral ya multiplicado"
							+ Arrays.toString(expectralPorPotencia) + " P:"
							+ this.getCoefPotencia() + " RSSI:" + this.rssi);
		}

		public int getRssi() {
			return rssi;
		}

		public void setRssi(int rssi) {
			this.rssi = rssi;
		}

		public Float getCoefPotencia() {
			return coefPotencia;
		}

		public void setCoefPotencia(Float coefPotencia) {
			this.coefPotencia = coefPotencia;
		}

	}

	// calcula el minimo partiendo de la posicion cero del arrayList y lo
	// comapara con los valores siguientes si es menor cambia el indice
	// y el valor
	public static int findMinimunChannel(ArrayList<Float> lista) {
		// An empty list throws on get(0). The result is the 1-based position of the first smallest
		// value; for example, [0.4, 0.2, 0.2] gives 2.
		int k = 0;
		float valor = lista.get(0);
		for (int m = 0; m < lista.size(); m++) {

			if (lista.get(m) < valor) {
				valor = lista.get(m);
				k = m;
			}

		}
		k++;
		return k;
	}

	public static boolean isArrayCero(ArrayList<Float> lista) {
		// An empty list returns true. A null element throws when it is unboxed for the comparison.
		for (int i = 0; i < lista.size(); i++) {
			if (lista.get(i) != 0)
				return false;
		}
		return true;
	}

	/**
	 * Set by the constructor to "1", "6" or "11".
	 */
	public String getCanalRecomendado() {
		return CanalRecomendado;
	}

	public void setCanalRecomendado(String canalRecomendado) {
		CanalRecomendado = canalRecomendado;
	}

}
