/*
 * Converts macro descriptions between the domain MacroInfos model and the generated CmrMacroInfos
 * type, in both directions. Each constructor keeps the object it was given and builds the
 * counterpart right away, so both getters return ready values without converting again. The
 * parameterizable subtype is kept in both directions.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrMacroInfos;
import com.evrolin.core.generated.CmrParameterizableMacroInfos;
import com.evrolin.core.mediablock.plugin.MacroInfos;
import com.evrolin.core.mediablock.plugin.ParameterizableMacroInfos;

public class MacroInfosAdapter {
	private CmrMacroInfos cmrMacroInfos = null;
	private MacroInfos macroInfos = null;
	
	public MacroInfosAdapter(CmrMacroInfos cmrMacroInfos) {
		this.cmrMacroInfos = cmrMacroInfos;
		macroInfos = convert(this.cmrMacroInfos);
	}
	public MacroInfosAdapter(MacroInfos macroInfos) {
		this.macroInfos = macroInfos;
		cmrMacroInfos = convert(macroInfos);
	}
	public CmrMacroInfos asCmrMacroInfos() {
		return cmrMacroInfos;
	}
	public MacroInfos asMacroInfos() {
		return macroInfos;
	}
	private CmrMacroInfos convert(MacroInfos mi) {
		// The domain object reports its own kind. A parameterizable macro becomes a
		// CmrParameterizableMacroInfos so the kind survives the trip back.
		if (mi.isParameterizable()) {
			CmrParameterizableMacroInfos toReturn = new CmrParameterizableMacroInfos();
			// A null id leaves the Cmr id unset instead of being passed to UuidAdapter.
			if (mi.getId() != null) {
				toReturn.setId(new UuidAdapter(mi.getId()).asCmrUuid());
			}
			toReturn.setName(mi.getName());
			return toReturn;
		}
		else {
			CmrMacroInfos toReturn  = new CmrMacroInfos();
			if (mi.getId() != null) {
				toReturn.setId(new UuidAdapter(mi.getId()).asCmrUuid());
			}
			toReturn.setName(mi.getName());
			return toReturn;
		}
	}
	private MacroInfos convert(CmrMacroInfos cmrInfos) {
		// the tuple's class name tells whether the macro is parameterizable
		if (cmrInfos.tuple().getClassName().equals(CommoreUtil.classNameToCommoreClassName(CmrParameterizableMacroInfos.class.toString()))) {
			// Only id and name are copied, and both kinds are built the same way apart from the
			// class.
			ParameterizableMacroInfos toReturn = new ParameterizableMacroInfos();
			toReturn.setId(new UuidAdapter(cmrInfos.getId()).asUuid());
			toReturn.setName(cmrInfos.getName());
			return toReturn;
		}
		else {
			MacroInfos toReturn  = new MacroInfos();
			toReturn.setId(new UuidAdapter(cmrInfos.getId()).asUuid());
			toReturn.setName(cmrInfos.getName());
			return toReturn;
		}
	}
}
