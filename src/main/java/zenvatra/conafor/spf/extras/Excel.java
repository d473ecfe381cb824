/*
 * Writes an Excel .xls workbook with six sheets, F01 to F06, filled from the records that Manager
 * returns for the configured _idPredio. Callers set _context, _idPredio and _name through the
 * setters, then call write. write builds each sheet in turn: a createHeadersFn method writes
 * styled captions into row 0, then createContent fills the rows below, with each column index
 * matching its caption. The OModuloI list from listaModuloI is the backbone of every sheet. F01
 * shows those records directly, while F02 to F06 list, for each of them, the child records fetched
 * by its id. Setting _type to true makes write throw instead of producing a file.
 */
package zenvatra.conafor.spf.extras;

import android.content.Context;

import zenvatra.conafor.spf.bd.Manager;
import zenvatra.conafor.spf.objects.OModuloI;
import zenvatra.conafor.spf.objects.OModuloII;
import zenvatra.conafor.spf.objects.OModuloIII;
import zenvatra.conafor.spf.objects.OModuloIV;
import zenvatra.conafor.spf.objects.OModuloV;
import zenvatra.conafor.spf.objects.OModuloVI;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.eval.NotImplementedException;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;

public class Excel
{
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	// Private attributes
	
	// Name (also path) of the file
	private String _name = null;
	
	// Identifier of the information
	private int _idPredio = 0;
	
	/**
	 * Handed to each new Manager built in createContent, so it has to be set before write is
	 * called.
	 */
	private Context _context = null;

	// true -> xlsx, false -> xls (default)
	private boolean _type = false;
	
	////////////////////////////////////////////////////////////////////////////////////////////////

	public void set_name( String _name )
	{
		// write passes this value straight to FileOutputStream, so it is a full file path rather
		// than a bare name. A file already at that path is truncated and replaced.
		this._name = _name;
	}
	
	public String get_name()
	{
		return _name;
	}

	public void set_idPredio(int _idPredio) {
		// Passed to listaModuloI, whose result drives the rows of all six sheets, so this id
		// scopes the whole export. It stays 0 unless set.
		this._idPredio = _idPredio;
	}
	
	public void set_context(Context _context) {
	    this._context = _context;
	}
	
	/**
	 * Only false leads to a written file. With true, write throws NotImplementedException.
	 */
	public void set_type(boolean _type)
	{
		this._type = _type;
	}
	
	public boolean get_type()
	{
		return _type;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void write() throws IOException
	{
		// The check runs before anything else, so in the true case no workbook is built and no
		// file is opened or overwritten.
		if ( _type ) throw new NotImplementedException("XSLX export is not implemented yet.");
		else
		{
			// HSSF classes produce the binary .xls format, which is what the false value of _type
			// stands for.
			HSSFWorkbook workbook = new HSSFWorkbook();

		    // All six sheets are created before any is filled, which fixes their order in the
		    // workbook as F01 to F06.
		    HSSFSheet firstSheet = workbook.createSheet("F01");
		    HSSFSheet secondSheet = workbook.createSheet("F02");
		    HSSFSheet thirdSheet = workbook.createSheet("F03");
		    HSSFSheet fourthSheet = workbook.createSheet("F04");
		    HSSFSheet fifthSheet = workbook.createSheet("F05");
		    HSSFSheet sixthSheet = workbook.createSheet("F06");
		    
		    // Each pair writes captions into row 0 and then data from row 1 on. The option passed
		    // to createContent picks the matching switch case, so sheet Fn gets option n-1. A
		    // different option would put columns under the wrong captions.
		    createHeadersF1(workbook, firstSheet);
		    createContent(firstSheet, 0);
		    
		    createHeadersF2(workbook, secondSheet);
		    createContent(secondSheet, 1);
		    
		    createHeadersF3(workbook, thirdSheet);
		    createContent(thirdSheet, 2);
		    
		    createHeadersF4(workbook, fourthSheet);
		    createContent(fourthSheet, 3);
		    
		    createHeadersF5(workbook, fifthSheet);
		    createContent(fifthSheet, 4);
		    
		    createHeadersF6(workbook, sixthSheet);
		    createContent(sixthSheet, 5);
		    
		    // The output file is opened only after every sheet is complete, so an exception thrown
		    // while querying or filling leaves any existing file at _name untouched.
		    FileOutputStream out = new FileOutputStream(_name);
		    workbook.write(out);
		    out.close();
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	// PRIVATE METHODS
	
	private void createHeadersF1( HSSFWorkbook workbook, HSSFSheet firstSheet )
	{
		// Captions sit in columns 0 to 39, each over the value that case 0 of createContent writes
		// into the same column. The PER and TC captions repeat their number with suffixes 1 to 3,
		// matching get_perturbaciones_1..3 and get_tratamiento_complementario_1..3.
		HSSFRow row = firstSheet.createRow( 0 );
	    
	    addCaption(workbook,row, 0, "1.UMAFOR");
	    addCaption(workbook,row, 1, "3.UM");
	    addCaption(workbook,row, 2, "4.SITIO");
	    addCaption(workbook,row, 3, "5.SITIO_I");
	    addCaption(workbook,row, 4, "6.SITIO_DE");
	    addCaption(workbook,row, 5, "7.TAM");
	    addCaption(workbook,row, 6, "8.FECHA");
	    addCaption(workbook,row, 7, "9.BRIG");
	    addCaption(workbook,row, 8, "10.PARAJE");
	    addCaption(workbook,row, 9, "11.UTM X (Oeste)");
	    addCaption(workbook,row, 10, "12.UTM Y (Norte)");
	    addCaption(workbook,row, 11, "13.DATUM");
	    addCaption(workbook,row, 12, "14.ASNM");
	    addCaption(workbook,row, 13, "15.PEND");
	    addCaption(workbook,row, 14, "16.EX");
	    addCaption(workbook,row, 15, "17.CO");
	    addCaption(workbook,row, 16, "18.TE");
	    addCaption(workbook,row, 17, "19.MP");
	    addCaption(workbook,row, 18, "20.MO");
	    addCaption(workbook,row, 19, "21.OC");
	    addCaption(workbook,row, 20, "22.UAS");
	    addCaption(workbook,row, 21, "23.UA");
	    addCaption(workbook,row, 22, "24.UP");
	    addCaption(workbook,row, 23, "25.EL");
	    addCaption(workbook,row, 24, "26.EC");
	    addCaption(workbook,row, 25, "27.ER");
	    addCaption(workbook,row, 26, "28.EA");
	    addCaption(workbook,row, 27, "29.ACC");
	    addCaption(workbook,row, 28, "30.PER1");
	    addCaption(workbook,row, 29, "30.PER2");
	    addCaption(workbook,row, 30, "30.PER3");
	    addCaption(workbook,row, 31, "31.CA");
	    addCaption(workbook,row, 32, "32.CH");
	    addCaption(workbook,row, 33, "33.CP");
	    addCaption(workbook,row, 34, "34.COC");
	    addCaption(workbook,row, 35, "35.TS");
	    addCaption(workbook,row, 36, "36.TC1");
	    addCaption(workbook,row, 37, "36.TC2");
	    addCaption(workbook,row, 38, "36.TC3");
	    addCaption(workbook,row, 39, "37.OBS");
	}

	private void createHeadersF2( HSSFWorkbook workbook, HSSFSheet secondSheet )
	{
		// Fills columns 0 to 6. Column 0 holds the parent record's get_numero_sitio, which case 1
		// repeats on every child row.
		HSSFRow row = secondSheet.createRow( 0 );
	    
	    addCaption(workbook,row, 0, "SITIO");
	    addCaption(workbook,row, 1, "38.ARBOL");
	    addCaption(workbook,row, 2, "39.ESP");
	    addCaption(workbook,row, 3, "40.DO");
	    addCaption(workbook,row, 4, "41.DN");
	    addCaption(workbook,row, 5, "42.AT");
	    addCaption(workbook,row, 6, "43.AC");
	}

	private void createHeadersF3( HSSFWorkbook workbook, HSSFSheet thirdSheet )
	{
		// Columns 0 to 16 line up with case 2. It writes the same first seven values as F02,
		// followed by ten more, from get_diametro_copa_ns through get_distancia.
		HSSFRow row = thirdSheet.createRow( 0 );
	    
	    addCaption(workbook, row, 0, "SITIO");
	    addCaption(workbook, row, 1, "44.ARBOL");
	    addCaption(workbook, row, 2, "45.ESP");
	    addCaption(workbook, row, 3, "46.DO");
	    addCaption(workbook, row, 4, "47.DN");
	    addCaption(workbook, row, 5, "48.AT");
	    addCaption(workbook, row, 6, "49.AC");
	    addCaption(workbook, row, 7, "50.DCNS");
	    addCaption(workbook, row, 8, "51.DCEO");
	    addCaption(workbook, row, 9, "52.DF1");
	    addCaption(workbook, row, 10, "53.UB1");
	    addCaption(workbook, row, 11, "54.DF2");
	    addCaption(workbook, row, 12, "55.UB2");
	    addCaption(workbook, row, 13, "56.SA");
	    addCaption(workbook, row, 14, "57.CS");
	    addCaption(workbook, row, 15, "58.AZT");
	    addCaption(workbook, row, 16, "59.DIST");
	}

	private void createHeadersF4( HSSFWorkbook workbook, HSSFSheet fourthSheet )
	{
		// Columns 0 to 21 match case 3. get_rcc fills column 11 and get_r1 through get_r10 fill
		// columns 12 to 21 in order.
		HSSFRow row = fourthSheet.createRow( 0 );
	    
	    addCaption(workbook,row, 0, "SITIO");
	    addCaption(workbook,row, 1, "60.VIRUTA");
	    addCaption(workbook,row, 2, "61.ESP");
	    addCaption(workbook,row, 3, "62.DO");
	    addCaption(workbook,row, 4, "63.DN");
	    addCaption(workbook,row, 5, "64.AT");
	    addCaption(workbook,row, 6, "65.NA");
	    addCaption(workbook,row, 7, "66.EDAD");
	    addCaption(workbook,row, 8, "67.TP");
	    addCaption(workbook,row, 9, "68.CE");
	    addCaption(workbook,row, 10, "69.R");
	    addCaption(workbook,row, 11, "70.RCC");
	    addCaption(workbook,row, 12, "71.R1(RSC)");
	    addCaption(workbook,row, 13, "72.R2");
	    addCaption(workbook,row, 14, "73.R3");
	    addCaption(workbook,row, 15, "74.R4");
	    addCaption(workbook,row, 16, "75.R5");
	    addCaption(workbook,row, 17, "76.R6");
	    addCaption(workbook,row, 18, "77.R7");
	    addCaption(workbook,row, 19, "78.R8");
	    addCaption(workbook,row, 20, "79.R9");
	    addCaption(workbook,row, 21, "80.R10");
	}

	private void createHeadersF5( HSSFWorkbook workbook, HSSFSheet fifthSheet )
	{
		// The FREC, EM and DM captions repeat for three suffixes, 0.25, 1.51 and 2.75. They match
		// the _025, _151 and _275 getters that case 4 writes into columns 4-6, 7-9 and 10-12.
		HSSFRow row = fifthSheet.createRow( 0 );
	    
	    addCaption(workbook,row, 0, "SITIO");
	    addCaption(workbook,row, 1, "81.TAM");
	    addCaption(workbook,row, 2, "82.DIST");
	    addCaption(workbook,row, 3, "83.ESP");
	    addCaption(workbook,row, 4, "84.FREC_0.25");
	    addCaption(workbook,row, 5, "85.EM_0.25");
	    addCaption(workbook,row, 6, "86.DM_0.25");
	    addCaption(workbook,row, 7, "84.FREC_1.51");
	    addCaption(workbook,row, 8, "85.EM_1.51");
	    addCaption(workbook,row, 9, "86.DM_1.51");
	    addCaption(workbook,row, 10, "84.FREC_2.75");
	    addCaption(workbook,row, 11, "85.EM_2.75");
	    addCaption(workbook,row, 12, "86.DM_2.75");
	}
	
	private void createHeadersF6( HSSFWorkbook workbook, HSSFSheet sixthSheet )
	{
		// Columns 0 to 36 match case 5. The ten DIAM captions (columns 17-26) pair with
		// get_lenosos_gruesos_N_diam, and the ten GRAD captions (27-36) with
		// get_lenosos_gruesos_N_grad, for N from 1 to 10.
		HSSFRow row = sixthSheet.createRow( 0 );
	    
	    addCaption(workbook,row, 0, "SITIO");
	    addCaption(workbook,row, 1, "87.PEND");
	    addCaption(workbook,row, 2, "88.ESP_3");
	    addCaption(workbook,row, 3, "88.ESP_6");
	    addCaption(workbook,row, 4, "88.ESP_9");
	    addCaption(workbook,row, 5, "89.ALT_AR_6");
	    addCaption(workbook,row, 6, "89.ALT_AR_9");
	    addCaption(workbook,row, 7, "89.ALT_PA_6");
	    addCaption(workbook,row, 8, "89.ALT_PA_9");
	    addCaption(workbook,row, 9, "89.ALT_HI_6");
	    addCaption(workbook,row, 10, "89.ALT_HI_9");
	    addCaption(workbook,row, 11, "90.COB_3");
	    addCaption(workbook,row, 12, "90.COB_6");
	    addCaption(workbook,row, 13, "90.COB_9");
	    addCaption(workbook,row, 14, "91.COMB_F");
	    addCaption(workbook,row, 15, "91.COMB_R");
	    addCaption(workbook,row, 16, "91.COMB_M");
	    addCaption(workbook,row, 17, "91.COMB_G_DIAM_1");
	    addCaption(workbook,row, 18, "91.COMB_G_DIAM_2");
	    addCaption(workbook,row, 19, "91.COMB_G_DIAM_3");
	    addCaption(workbook,row, 20, "91.COMB_G_DIAM_4");
	    addCaption(workbook,row, 21, "91.COMB_G_DIAM_5");
	    addCaption(workbook,row, 22, "91.COMB_G_DIAM_6");
	    addCaption(workbook,row, 23, "91.COMB_G_DIAM_7");
	    addCaption(workbook,row, 24, "91.COMB_G_DIAM_8");
	    addCaption(workbook,row, 25, "91.COMB_G_DIAM_9");
	    addCaption(workbook,row, 26, "91.COMB_G_DIAM_10");
	    addCaption(workbook,row, 27, "91.COMB_G_GRAD_1");
	    addCaption(workbook,row, 28, "91.COMB_G_GRAD_2");
	    addCaption(workbook,row, 29, "91.COMB_G_GRAD_3");
	    addCaption(workbook,row, 30, "91.COMB_G_GRAD_4");
	    addCaption(workbook,row, 31, "91.COMB_G_GRAD_5");
	    addCaption(workbook,row, 32, "91.COMB_G_GRAD_6");
	    addCaption(workbook,row, 33, "91.COMB_G_GRAD_7");
	    addCaption(workbook,row, 34, "91.COMB_G_GRAD_8");
	    addCaption(workbook,row, 35, "91.COMB_G_GRAD_9");
	    addCaption(workbook,row, 36, "91.COMB_G_GRAD_10");
	}
	
	/**
	 * Fills the data rows of one sheet. count is the next free row index and starts at 1, below
	 * the captions. Option 0 writes one row per OModuloI record. Options 1 to 5 write one row per
	 * child record of each OModuloI record, in list order. Any other value writes a single text
	 * row.
	 */
	private void createContent( HSSFSheet sheet, int option )
	{
		// count: first data row of the current site (row 0 holds the headers)
		int count = 1, subCount = 0;
		// Every call builds its own Manager and reruns listaModuloI, so write issues this query
		// once per sheet. Each sheet walks the same parent list.
		Manager m = new Manager( _context );
		List<OModuloI> siteList = m.listaModuloI( _idPredio );
		
		switch( option )
		{
			case 0://ModuloI
				// Rows follow list order, so row k+1 holds siteList.get(k). The helper chosen per
				// column follows the getter's type: addLabel for text, addNumber for whole numbers
				// and addDouble for decimals.
				for ( int outi = 0; outi < siteList.size(); outi++ )
				{
					// Post-increment: the first record goes to row 1 and count becomes 2 for the
					// next one.
					HSSFRow row = sheet.createRow( count++ );
					addLabel( 0, row, siteList.get(outi).get_umafor() );
					addLabel( 1, row, siteList.get(outi).get_unidad_manejo() );
					addNumber( 2, row, siteList.get(outi).get_numero_sitio() );
					addNumber( 3, row, siteList.get(outi).get_sitio_i() );
					addNumber( 4, row, siteList.get(outi).get_sitio_de() );
					addNumber( 5, row, siteList.get(outi).get_tamano_m2() );
					addLabel( 6, row, siteList.get(outi).get_fecha() );
					addNumber( 7, row, siteList.get(outi).get_brigada() );
					addLabel( 8, row, siteList.get(outi).get_paraje() );
					addDouble( 9, row, siteList.get(outi).get_utm_x() );
					addDouble( 10, row, siteList.get(outi).get_utm_y() );
					addLabel( 11, row, siteList.get(outi).get_datum() );
					addDouble( 12, row, siteList.get(outi).get_asnm() );
					addNumber( 13, row, siteList.get(outi).get_pendiente() );
					addNumber( 14, row, siteList.get(outi).get_exposicion());
					addNumber( 15, row, siteList.get(outi).get_compactacion_suelo() );
					addNumber( 16, row, siteList.get(outi).get_textura_suelo() );
					addNumber( 17, row, siteList.get(outi).get_material_predominante() );
					addDouble( 18, row, siteList.get(outi).get_materia_organica() );
					addDouble( 19, row, siteList.get(outi).get_ocochal() );
					addNumber( 20, row, siteList.get(outi).get_uso_actual() );
					addNumber( 21, row, siteList.get(outi).get_uso_agricola() );
					addNumber( 22, row, siteList.get(outi).get_uso_pecuario() );
					addNumber( 23, row, siteList.get(outi).get_erosion_laminar() );
					addNumber( 24, row, siteList.get(outi).get_erosion_canalillos() );
					addNumber( 25, row, siteList.get(outi).get_erosion_carcavas() );
					addNumber( 26, row, siteList.get(outi).get_erosion_antropogenica() );
					addNumber( 27, row, siteList.get(outi).get_accesibilidad() );
					addNumber( 28, row, siteList.get(outi).get_perturbaciones_1() );
					addNumber( 29, row, siteList.get(outi).get_perturbaciones_2() );
					addNumber( 30, row, siteList.get(outi).get_perturbaciones_3() );
					addNumber( 31, row, siteList.get(outi).get_cobertura_arbustos() );
					addNumber( 32, row, siteList.get(outi).get_cobertura_herbaceas() );
					addNumber( 33, row, siteList.get(outi).get_cobertura_pastos() );
					addNumber( 34, row, siteList.get(outi).get_cobertura_ocochal() );
					addNumber( 35, row, siteList.get(outi).get_tratamiento_silvicola() );
					addNumber( 36, row, siteList.get(outi).get_tratamiento_complementario_1() );
					addNumber( 37, row, siteList.get(outi).get_tratamiento_complementario_2() );
					addNumber( 38, row, siteList.get(outi).get_tratamiento_complementario_3() );
					addLabel( 39, row, siteList.get(outi).get_observaciones() );
				}
				break;
			case 1://ModuloII
				for( int outi = 0; outi < siteList.size(); outi++ )
				{
					// Children are fetched by the parent's get_id, but column 0 shows its
					// get_numero_sitio, the same value as column 2 of F01. That lets each row be
					// matched to its parent there.
					List<OModuloII> arbolList = 
							m.listaModuloIIxSitio( siteList.get(outi).get_id() );
					for( int inni = 0; inni < arbolList.size(); inni++ )
					{
						// Rows go at count + inni, and count moves forward by the list size after
						// the loop. For example, parents with 3 and then 2 children fill rows 1-3,
						// then 4-5. A parent with no children adds no row and leaves count
						// unchanged.
						HSSFRow row = sheet.createRow( count + inni );
						addNumber( 0, row, siteList.get(outi).get_numero_sitio() );
						addNumber( 1, row, arbolList.get(inni).get_arbol() );
						addNumber( 2,row, arbolList.get(inni).get_especie_botanica() );
						addNumber( 3, row, arbolList.get(inni).get_dominancia() );
						addDouble( 4, row, arbolList.get(inni).get_diametro_normal() );
						addDouble( 5, row, arbolList.get(inni).get_altura_total() );
						addDouble( 6, row, arbolList.get(inni).get_altura_copa() );
						
					}
					// Without this step the next parent's rows would start at the same index and
					// reuse rows already written.
					count += arbolList.size();
				}
				break;
			case 2://ModuloIII
				for(int outi = 0; outi < siteList.size(); outi++) {
				    // Same row arithmetic as case 1: one row per child at count + inni, with
				    // column 0 taken from the parent record.
				    List<OModuloIII> arbolList = m.listaModuloIIIxSitio(siteList.get(outi).get_id());
				    
				    for(int inni = 0; inni < arbolList.size(); inni++) {
				        HSSFRow row = sheet.createRow(count + inni);
				        
				        addNumber( 0, row, siteList.get(outi).get_numero_sitio());
				        addNumber( 1, row, arbolList.get(inni).get_arbol());
				        addNumber( 2, row, arbolList.get(inni).get_especie_botanica());
				        addNumber( 3, row, arbolList.get(inni).get_dominancia() );
				        addDouble( 4, row, arbolList.get(inni).get_diametro_normal() );
				        addDouble( 5, row, arbolList.get(inni).get_altura_total() );
				        addDouble( 6, row, arbolList.get(inni).get_altura_copa() );
				        addDouble( 7, row, arbolList.get(inni).get_diametro_copa_ns() );
				        addDouble( 8, row, arbolList.get(inni).get_diametro_copa_eo() );
				        addNumber( 9, row, arbolList.get(inni).get_dano_fisico_1() );				                                        
				        addNumber( 10, row, arbolList.get(inni).get_ubicacion_dano_1() );
				        addNumber( 11, row, arbolList.get(inni).get_dano_fisico_2());				                
				        addNumber( 12, row, arbolList.get(inni).get_ubicacion_dano_2() );
				        addNumber( 13, row, arbolList.get(inni).get_sanidad() );
				        addNumber( 14, row, arbolList.get(inni).get_calificacion_sanidad() );
				        addNumber( 15, row, arbolList.get(inni).get_azimuth() );
				        addDouble( 16, row, arbolList.get(inni).get_distancia() );
				        
				    }
				    
				    count += arbolList.size();
				}
				break;
			case 3://ModuloIV
				for(int outi = 0; outi < siteList.size(); outi++) {
					// Same layout rule as cases 1 and 2, with get_viruta in column 1 where those
					// cases put get_arbol.
					List<OModuloIV> arbolList = m.listaModuloIVxSitio(siteList.get(outi).get_id());
					
					for(int inni = 0; inni < arbolList.size(); inni++) {
						HSSFRow row = sheet.createRow(count + inni);
						
						addNumber( 0, row, siteList.get(outi).get_numero_sitio());
						addNumber( 1, row, arbolList.get(inni).get_viruta() );
						addNumber( 2, row, arbolList.get(inni).get_especie_botanica() );
						addNumber( 3, row, arbolList.get(inni).get_dominancia() );
						addDouble( 4, row, arbolList.get(inni).get_diametro_normal() );
						addDouble( 5, row, arbolList.get(inni).get_altura_total() );
						addNumber( 6, row, arbolList.get(inni).get_numero_anillos() );
						addNumber( 7, row, arbolList.get(inni).get_edad() );
						addNumber( 8, row, arbolList.get(inni).get_tiempo_paso() );
						addNumber( 9, row, arbolList.get(inni).get_categoria_edad() );
						addNumber( 10, row, arbolList.get(inni).get_residual_edad() );
						addNumber( 11, row, arbolList.get(inni).get_rcc() );
						addNumber( 12, row, arbolList.get(inni).get_r1() );
						addNumber( 13, row, arbolList.get(inni).get_r2() );
						addNumber( 14, row, arbolList.get(inni).get_r3() );
						addNumber( 15, row, arbolList.get(inni).get_r4() );
						addNumber( 16, row, arbolList.get(inni).get_r5() );
						addNumber( 17, row, arbolList.get(inni).get_r6() );
						addNumber( 18, row, arbolList.get(inni).get_r7() );
						addNumber( 19, row, arbolList.get(inni).get_r8() );
						addNumber( 20, row, arbolList.get(inni).get_r9() );
						addNumber( 21, row, arbolList.get(inni).get_r10() );						
						
					}
					count += arbolList.size();
				}
				break;
			case 4://ModuloV				
				for(int i = 0; i < siteList.size(); i++) {
				    // Uses i and j in place of outi and inni, with the same placement: child j of
				    // a parent goes to row count + j.
				    List<OModuloV> especieList = m.listaModuloVxSitio(siteList.get(i).get_id());
				    
				    for(int j = 0; j < especieList.size(); j++) {
				        HSSFRow row = sheet.createRow(count + j);
				        
				        addNumber( 0, row, siteList.get(i).get_numero_sitio());
				        addNumber( 1, row, especieList.get(j).get_tamano() );
				        addNumber( 2, row, especieList.get(j).get_distribucion() );
				        addNumber( 3, row, especieList.get(j).get_especie_botanica() );
				        addNumber( 4, row, especieList.get(j).get_frecuencia_025() );
				        addNumber( 5, row, especieList.get(j).get_edad_media_025() );
				        addDouble( 6, row, especieList.get(j).get_diametro_medio_025() );
				        addNumber( 7, row, especieList.get(j).get_frecuencia_151() );				                                        
				        addNumber( 8, row, especieList.get(j).get_edad_media_151() );
				        addDouble( 9, row, especieList.get(j).get_diametro_medio_151() );
				        addNumber( 10, row, especieList.get(j).get_frecuencia_275() );				                
				        addNumber( 11, row, especieList.get(j).get_edad_media_275() );
				        addDouble( 12, row, especieList.get(j).get_diametro_medio_275() );				        				        
				    }
				    
				    count += especieList.size();
				}
				break;
			case 5://ModuloVI
				for(int i = 0; i < siteList.size(); i++) {
					// Same placement as the other child sheets: one row per OModuloVI record, with
					// column 0 from its parent.
					List<OModuloVI> pendienteList = m.listaModuloVIxSitio(siteList.get(i).get_id());
					
					for(int j = 0; j < pendienteList.size(); j++) {
						HSSFRow row = sheet.createRow(count + j);
						
						addNumber( 0, row, siteList.get(i).get_numero_sitio());
						addNumber( 1, row, pendienteList.get(j).get_pendiente() );
						addDouble( 2, row, pendienteList.get(j).get_espesor_ojarasca_3() );
						addDouble( 3, row, pendienteList.get(j).get_espesor_ojarasca_6() );
						addDouble( 4, row, pendienteList.get(j).get_espesor_ojarasca_9() );
						addDouble( 5, row, pendienteList.get(j).get_altura_arbustos_6() );
						addDouble( 6, row, pendienteList.get(j).get_altura_arbustos_9() );
						addDouble( 7, row, pendienteList.get(j).get_altura_pastos_6() );
						addDouble( 8, row, pendienteList.get(j).get_altura_pastos_9() );
						addDouble( 9, row, pendienteList.get(j).get_altura_hierbas_6() );
						addDouble( 10, row, pendienteList.get(j).get_altura_hierbas_9() );
						// The three get_cobertura_dosel getters give booleans. They are written as
						// 1 for true and 0 for false, so these columns stay numeric like the rest
						// of the sheet.
						addNumber( 11, row, pendienteList.get(j).get_cobertura_dosel_3() ? 1 : 0 );				                                        
						addNumber( 12, row, pendienteList.get(j).get_cobertura_dosel_6() ? 1 : 0 );
						addNumber( 13, row, pendienteList.get(j).get_cobertura_dosel_9() ? 1 : 0 );
						addDouble( 14, row, pendienteList.get(j).get_lenosos_finos() );				                
						addDouble( 15, row, pendienteList.get(j).get_lenosos_regulares() );
						addDouble( 16, row, pendienteList.get(j).get_lenosos_medianos() );
						addDouble( 17, row, pendienteList.get(j).get_lenosos_gruesos_1_diam() );
						addDouble( 18, row, pendienteList.get(j).get_lenosos_gruesos_2_diam() );
						addDouble( 19, row, pendienteList.get(j).get_lenosos_gruesos_3_diam() );
						addDouble( 20, row, pendienteList.get(j).get_lenosos_gruesos_4_diam() );
						addDouble( 21, row, pendienteList.get(j).get_lenosos_gruesos_5_diam() );
						addDouble( 22, row, pendienteList.get(j).get_lenosos_gruesos_6_diam() );
						addDouble( 23, row, pendienteList.get(j).get_lenosos_gruesos_7_diam() );
						addDouble( 24, row, pendienteList.get(j).get_lenosos_gruesos_8_diam() );
						addDouble( 25, row, pendienteList.get(j).get_lenosos_gruesos_9_diam() );
						addDouble( 26, row, pendienteList.get(j).get_lenosos_gruesos_10_diam() );
						addNumber( 27, row, pendienteList.get(j).get_lenosos_gruesos_1_grad() );
						addNumber( 28, row, pendienteList.get(j).get_lenosos_gruesos_2_grad() );				                
						addNumber( 29, row, pendienteList.get(j).get_lenosos_gruesos_3_grad() );
						addNumber( 30, row, pendienteList.get(j).get_lenosos_gruesos_4_grad() );
						addNumber( 31, row, pendienteList.get(j).get_lenosos_gruesos_5_grad() );					                
						addNumber( 32, row, pendienteList.get(j).get_lenosos_gruesos_6_grad() );
						addNumber( 33, row, pendienteList.get(j).get_lenosos_gruesos_7_grad() );
						addNumber( 34, row, pendienteList.get(j).get_lenosos_gruesos_8_grad() );
						addNumber( 35, row, pendienteList.get(j).get_lenosos_gruesos_9_grad() );
						addNumber( 36, row, pendienteList.get(j).get_lenosos_gruesos_10_grad() );

					}
					count += pendienteList.size();
				}
				break;
			default:
				// The message goes into row 1, just below the captions, at column subCount, which
				// stays 0 throughout this method.
				HSSFRow row = sheet.createRow( count++ );
				addLabel( subCount, row, "No data was found." );
		}
	}
	
	/**
	 * Builds a fresh style and font for every caption: 11-point Calibri with no strikeout, and
	 * ORANGE as the fill background colour index. Across the six header rows write therefore
	 * creates 136 styles and 136 fonts: 40 + 7 + 17 + 22 + 13 + 37.
	 */
	private void addCaption( HSSFWorkbook workbook, 
							 HSSFRow row, 
							 int column, 
							 String value )
	{
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setFontHeightInPoints(( short ) 11 );
		font.setFontName( "Calibri" );
		font.setStrikeout( false );
		cellStyle.setFont( font );
		cellStyle.setFillBackgroundColor( IndexedColors.ORANGE.getIndex());
	    // createCell on the given column, with the style applied before the text is set.
	    HSSFCell cell = row.createCell( column );
	    cell.setCellStyle( cellStyle );
	    cell.setCellValue( value );
	}
	
	/**
	 * The Integer is unboxed and widened to double to reach setCellValue, so the cell is numeric.
	 * A null value throws NullPointerException during the unboxing.
	 */
	private void addNumber( int column, HSSFRow row, Integer value )
	{
	    row.createCell( column ).setCellValue( value );
	}
	
	/**
	 * Stores a numeric cell. As with addNumber, a null Double throws NullPointerException when it
	 * is unboxed.
	 */
	private void addDouble( int column, HSSFRow row, Double value )
	{
	    row.createCell( column ).setCellValue( value );
	}
	
	/**
	 * Stores a text cell. Case 0 uses it for its text fields, and the fallback branch uses it for
	 * its message.
	 */
	private void addLabel( int column, HSSFRow row, String value )
	{
	    row.createCell( column ).setCellValue( value );
	}
}
